/*
 * Groups a channel's activity, pay and user adapters behind one factory object.
 */
package com.lanrelor.reunion.apiadapter;

/**
 * One channel's set of adapters, found by channel name through AdapterFactoryRegistry.
 */
public interface IAdapterFactory {

    IActivityAdapter adtActivity();

    IPayAdapter adtPay();

    IUserAdapter adtUser();
}
