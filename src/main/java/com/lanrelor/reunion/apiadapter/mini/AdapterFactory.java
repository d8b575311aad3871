/*
 * Gives the SDK core the mini channel's activity, pay and user adapters; the three methods are
 * independent and may be called in any order.
 */
package com.lanrelor.reunion.apiadapter.mini;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;

/**
 * Mini adapter set. Every call builds a fresh adapter, so any shared state lives in the
 * adapters' static fields.
 */
public class AdapterFactory implements IAdapterFactory {

    @Override public IActivityAdapter adtActivity() {
        return new ActivityAdapter();
    }

    @Override public IPayAdapter adtPay() {
        // The pay adapter returned here confirms pay type 0 and fails every pay.
        return new PayAdapter();
    }

    @Override public IUserAdapter adtUser() {
        return new UserAdapter();
    }
}
