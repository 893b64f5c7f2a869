/*
 * Serializable category record built from an id and a name; introduce and picture are set
 * afterwards through public fields.
 */
package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.sdk.mem.bean.Picture;

import java.io.Serializable;

public class VodCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String introduce;
	public Picture picture;
    private int hasChildren;
    /**
     * Every new instance starts unlocked, with needCheck true.
     */
    private boolean locked = false;
    private boolean needCheck = true;
    
	public VodCategory(String id,String name) {
		super();
		this.id = id;
		this.name = name;
	}

	
}
