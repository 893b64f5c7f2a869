package com.huawei.videocloud.util;

public final class TimeThrottle
{
    private static long firstCallTime = 0;
    
    private static long lastCallTime = 0;
    
    private static boolean initialized = false;
    
    /**
     * Returns true when the previous call came less than millis ago. Every call records its time,
     * so the first call returns false.
     */
    public static boolean isWithinInterval(long millis)
    {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastCallTime;
        lastCallTime = currentTime;
        
        if (0 < diff && diff < millis)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns true for the first call and then once more than millis have passed since the last
     * call that returned true, which re-arms. The state is shared by all callers.
     */
    public static boolean checkElapsed(long millis)
    {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - firstCallTime;
        
        if (0 != firstCallTime && diff > millis)
        {
            firstCallTime = currentTime;
            return true;
        }
        else if (0 == firstCallTime)
        {
            firstCallTime = currentTime;
            return true;
        }
        
        return false;
    }

}
