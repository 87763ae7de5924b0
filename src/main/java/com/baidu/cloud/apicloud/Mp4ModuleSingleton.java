/*
 * Holds one process-wide reference to PlayMp4Module's handler so code without a module instance
 * can reach it. The holder class creates the instance on the first getInstance call, and
 * readResolve keeps deserialization from yielding a second copy.
 */
package com.baidu.cloud.apicloud;

import java.io.Serializable;

public class Mp4ModuleSingleton implements Serializable {
    private static final long serialVersionUID = 1L;

    static private class SingletonHolder {
    	static final Mp4ModuleSingleton INSTANCE = new Mp4ModuleSingleton();
    }
    /**
     * Stays null until some caller sets it, so readers must check for null.
     */
    private PlayMp4Module.MyHandler handler = null;

    public static Mp4ModuleSingleton getInstance() {
    	return SingletonHolder.INSTANCE;
    }

    private Mp4ModuleSingleton() {}

    private Object readResolve() {
    	return getInstance();
    }
    public PlayMp4Module.MyHandler getHandler() {
		return handler;
	}

	public void setHandler(PlayMp4Module.MyHandler handler) {
		this.handler = handler;
	}
}
