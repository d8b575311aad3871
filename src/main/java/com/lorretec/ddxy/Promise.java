/*
 * Implements a small promise type whose settling and callbacks are all posted to one static
 * Handler, so callbacks never run inside the call that registers or settles them. A promise
 * settles once, through _OnResolved or _OnRejected. _End then schedules _OnResult, which drains
 * the NextItem entries that Then, Catch, All and Race append through _Then. Each non-detached
 * entry owns a follow-on promise, settled with the callback's return value or thrown exception,
 * which is how a chain passes values along. Resolving with another Promise makes this one wait for
 * that promise and copy its outcome.
 */
package com.lorretec.ddxy;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Promise {
    private static final String TAG = "Promise";
    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * Promise. Every executor and callback in this class runs there.
     */
    private static Handler s_handler = new Handler();

    public interface IResFunc {
        void accept(Object result);
    }

    public interface IRun {
        void run(IResFunc resolve, IResFunc reject);
    }

    public interface INext {
        Object accept(Object obj);
    }
    private enum State
    {
        Pending,
        Resolved,
        Rejected,

    }
    private State _state = State.Pending;
    private Object _result;
    /**
     * Cleared by the first resolve or reject, and any later call to either is ignored, so a
     * promise settles at most once.
     */
    private boolean _accept = true;
    /**
     * True while a dispatch of _OnResult is already posted, so several _End calls before it runs
     * produce only one dispatch.
     */
    private boolean _waitingOnResult = false;//等待异步结果
    /**
     * One registered callback pair. promise is null for detached entries, whose callback return
     * values and exceptions are dropped.
     */
    private static class NextItem {
        public INext resolve;
        public INext reject;
        public Promise promise;
    }
    /**
     * Null until the first Then. After a dispatch it may be left as an empty list that is reused.
     */
    private List<NextItem> _thenList;

    private IResFunc _OnResolved = new IResFunc() {
        @Override
        public void accept(Object result) {
            if(_accept) {
                _accept = false;
                // Adopting a promise: a detached entry on p copies p's final state and value here,
                // so resolving with a promise that later rejects makes this one reject too.
                // _accept is already false, so nothing else can settle this one in the meantime.
                if(result instanceof Promise) {
                    final Promise p = (Promise) result;
                    p._Then(new INext() {
                        @Override
                        public Object accept(Object obj) {
                            _result = obj;
                            _state = State.Resolved;
                            _End();
                            return null;
                        }
                    }, new INext() {
                        @Override
                        public Object accept(Object obj) {
                            _result = obj;
                            _state = State.Rejected;
                            _End();
                            return null;
                        }
                    }, true);
                }
                else {
                    _result = result;
                    _state = State.Resolved;
                    _End();
                }
            }
        }
    };

    private IResFunc _OnRejected = new IResFunc() {
        @Override
        public void accept(Object result) {
            if(_accept) {
                _accept = false;
                _result = result;
                _state = State.Rejected;
                _End();
            }
        }
    };

    private Promise() {//构造一个没有自定义异步调用的promise是为了快速resolve/reject一个promise
    }
    public Promise(IRun r) {
        _BeginCoroutine(r);
    }
    /**
     * The executor is posted rather than run at once, so the constructor returns before r.run
     * starts. A thrown exception becomes a rejection unless resolve or reject was already called.
     */
    private void _BeginCoroutine(final IRun r) {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                try {    //在这里面捕获异常，绕过IRun回调接口
                    r.run(_OnResolved, _OnRejected);
                } catch (Exception e) {
                    e.printStackTrace();
                    _OnRejected.accept(e);
                }
            }
        });
    }

    private void _End() {
        if(!_waitingOnResult) {
            _waitingOnResult = true;
            s_handler.post(new Runnable() {
                @Override
                public void run() {
                    _waitingOnResult = false;
                    _OnResult();
                }
            });
        }
    }
    /**
     * Swaps the list out before calling back, so a Then added inside a callback lands in a new
     * list. _Then's own _End call then dispatches that new list in a later post.
     */
    private void _OnResult() {
        List<NextItem> nextList = _thenList;
        if(nextList != null) {
            _thenList = null;
            //do each Then item
            for(NextItem next : nextList) {
                Promise nextPromise = next.promise;
                // A missing callback for the current state passes the value through unchanged. A
                // Catch-only entry therefore forwards a resolution, and a Then-only entry forwards
                // a rejection.
                INext nextFunc = _state == State.Resolved ? next.resolve : next.reject;
                if(nextFunc != null) {
                    try {
                        Object nextRes = nextFunc.accept(_result);
                        if (nextPromise != null) {
                            // Going through _OnResolved lets a callback return a Promise, which
                            // the next promise then adopts.
                            nextPromise._OnResolved.accept(nextRes);
                        }
                    } catch (Exception e) {
                        if (nextPromise != null) {
                            nextPromise._OnRejected.accept(e);
                        }
                    }
                }
                else {
                    if(nextPromise != null) {
                        if(_state == State.Resolved)
                            nextPromise._OnResolved.accept(_result);
                        else
                            nextPromise._OnRejected.accept(_result);
                    }
                }
            }
            if(_thenList == null) {//没有在回调中再添加promise
                _thenList = nextList;//重用list
                nextList.clear();
            }
        }
        else if(_state == State.Rejected) {//已拒绝，但没有定义catch
            Log.e(TAG, "Uncaught rejected state in promise");
            if(_result instanceof Exception) {
                Exception e = (Exception) _result;
                e.printStackTrace();
            }
            else {
                Log.e(TAG, _result != null ? _result.toString() : "null");
            }
        }
    }

    /**
     * Appends an entry and, if the promise has already settled, schedules a dispatch. Detached
     * entries get no follow-on promise and return null; All, Race and promise adoption use them
     * internally.
     */
    private Promise _Then(INext resolve, INext reject, boolean detached) {
        Promise promise = detached ? null : new Promise();
        if(_thenList == null)
            _thenList = new ArrayList<>();
        NextItem item = new NextItem();
        item.resolve = resolve;
        item.reject = reject;
        item.promise = promise;
        _thenList.add(item);
        if(_state != State.Pending)
            _End();
        return promise;
    }
    public Promise Then(INext resolve, INext reject) {
        return _Then(resolve, reject, false);
    }
    public Promise Then(INext resolve) {
        return _Then(resolve, null, false);
    }
    public Promise Catch(INext reject) {
        return Then(null, reject);
    }
    ////////////////////////////////////////////////////
    public static Promise Resolve(Object result) {
        // A Promise argument is returned as is, not wrapped.
        if(result instanceof Promise)
            return (Promise) result;
        Promise promise = new Promise();
        // Settles directly without posting. Callbacks run only once a Then schedules a dispatch,
        // and nothing is logged if no Then ever comes.
        promise._accept = false;
        promise._result = result;
        promise._state = State.Resolved;
        return promise;
    }
    public static Promise Reject(Object result) {
        Promise promise = new Promise();
        // Settling through _OnRejected posts a dispatch, so a Catch must be attached before that
        // post runs or the rejection is logged as uncaught.
        promise._OnRejected.accept(result);
        return promise;
    }
    public static Promise Terminate() {//中止异步链，任何异步回调都不会再执行
        // Nothing ever settles this promise, so returning it from a Then callback makes the next
        // promise adopt it and wait forever.
        return new Promise();
    }
    public static Promise All(Promise[] promises) {
        // One-element arrays give the anonymous callbacks a mutable counter and a shared result
        // buffer.
        final int[] remainingCount = new int[] {promises.length};
        final Object[] result = new Object[promises.length];
        final Promise promise = new Promise();
        for(int i = 0; i < promises.length; i++)
        {
            final int index = i;
            // Example with two inputs: if the second resolves first, result[1] is filled and the
            // count drops to 1. When the first then resolves, the count reaches 0 and the combined
            // promise resolves with the array in input order. The first rejection rejects it, and
            // later outcomes are ignored by _accept.
            promises[i]._Then(new INext() {
                @Override
                public Object accept(Object obj) {
                    result[index] = obj;
                    remainingCount[0]--;
                    if (remainingCount[0] == 0) {
                        promise._OnResolved.accept(result);
                    }
                    return null;
                }
            }, new INext() {
                @Override
                public Object accept(Object obj) {
                    promise._OnRejected.accept(obj);
                    return null;
                }
            }, true);
        }
        // With no inputs no callback would ever fire, so the promise resolves here with the empty
        // array.
        if (promises.length == 0) {
            promise._OnResolved.accept(result);
        }
        return promise;
    }
    public static Promise Race(Promise[] promises) {
        // The first input to settle decides the outcome. An empty array leaves the promise pending
        // forever.
        final Promise promise = new Promise();
        for(int i = 0; i < promises.length; i++)
        {
            promises[i]._Then(new INext() {
                @Override
                public Object accept(Object obj) {
                    promise._OnResolved.accept(obj);
                    return null;
                }
            }, new INext() {
                @Override
                public Object accept(Object obj) {
                    promise._OnRejected.accept(obj);
                    return null;
                }
            }, true);
        }
        return promise;
    }
}
