/*
 * Keeps a registry of live objects keyed by class name plus hash code, and while tracing is on a
 * background thread logs every registered class name every ten seconds. addLog registers an object
 * and starts the thread on first use, removeLog unregisters it, and exit empties the registry and
 * ends the loop. All three static entry points lock the single instance.
 */
package com.huawei.videocloud.adapter.cache;

import com.elrotec.framework.plugable.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存占用跟踪
 * 
 */
public final class MemoryTrace
{
    private static final String TAG = "MemoryTrace";

    /**
     * When false, addLog, removeLog and exit do nothing.
     */
    private final static boolean DEBUG_TRACE = true;

    /**
     * Milliseconds, so ten seconds between log passes.
     */
    private static final int TRACE_INTERVAL = 10 * 1000;

    private static final MemoryTrace gInstance = new MemoryTrace();

    /**
     * A concurrent map lets the worker iterate while add and remove change it, without
     * ConcurrentModificationException.
     */
    private Map<String, String> memoryMap = new ConcurrentHashMap<String, String>();

    private MemoryTrace()
    {
        //defend access
    }

    public static void addLog(Object trace)
    {
        if (DEBUG_TRACE)
        {
            synchronized (gInstance)
            {
                // A null trace throws NullPointerException from getClass.
                gInstance.add(trace, trace.getClass().getName());
            }
        }
    }

    public static void removeLog(Object trace)
    {
        if (DEBUG_TRACE)
        {
            synchronized (gInstance)
            {
                gInstance.remove(trace);
            }
        }
    }

    public static void exit()
    {
        if (DEBUG_TRACE)
        {
            synchronized (gInstance)
            {
                gInstance.clear();
            }
        }
    }

    /**
     * Starts false, so the first add starts the trace thread; exit sets it false again.
     */
    private volatile boolean inWorking = false;

    private volatile Thread worker;

    private void add(Object obj, String name)
    {
        // Class "a.B" with hash 42 gives key "a.B42"; two objects of one class with equal hash
        // codes share one entry.
        memoryMap.put(name + obj.hashCode(), name);

        // Checked and set under the gInstance lock, so only one worker starts per tracing session.
        if (!inWorking)
        {
            inWorking = true;
            worker = new Thread(runnable);
            worker.start();
        }
    }

    private void remove(Object obj)
    {
        String classname = obj.getClass().getName();
        // Rebuilds the key used by add, so removal works only if the object's hashCode has not
        // changed since it was added.
        memoryMap.remove(classname + obj.hashCode());
    }

    private void clear()
    {
        memoryMap.clear();
        // The running worker notices only at its next loop check, after its current sleep of up to
        // ten seconds.
        inWorking = false;
    }

    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The identity check ends an old worker when exit and a new add within one sleep
            // replace worker with a new thread.
            while (inWorking && Thread.currentThread() == worker)
            {
                Logger.d(TAG, "begin to Trace ----------------");
                Iterator<Map.Entry<String, String>> it = memoryMap.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
                    String name = entry.getValue();
                    Logger.d(TAG, "Object:" + name);
                }
                Logger.d(TAG, "end to Trace ----------------");

                try
                {
                    Thread.sleep(TRACE_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only logged; the loop continues while inWorking is true.
                    Logger.e(TAG, e.toString());
                }
            }
        }
    };

}
