/*
 * Binder interface that exposes one remote boolean check.
 */
package com.huawei.himovie.check;

import android.os.IInterface;
import android.os.RemoteException;

public interface Checkable extends IInterface {
    boolean check() throws RemoteException;
}
