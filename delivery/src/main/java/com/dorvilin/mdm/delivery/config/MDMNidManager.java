/*
 * Hands out publish NIDs from one lazily created, process-wide counter.
 */
package com.dorvilin.mdm.delivery.config;

public class MDMNidManager {
    private Integer nid = 0;
    private MDMNidManager(){}
    public static class Singleton{
        private static MDMNidManager INSTANCE = new MDMNidManager();
    }
    public static MDMNidManager getInstance(){
        return Singleton.INSTANCE;
    };
    /**
     * 生成下一个NID，取值范围 0x100 ~ 0xffff 循环
     */
    public synchronized Integer communication(){
        // Example: nid 0 gives 0x100, 0xfeff gives 0xffff, and 0xff00 wraps back to 0x100.
        int sign = nid%0xff00+0x100;
        nid++;
        return sign;
    }

}
