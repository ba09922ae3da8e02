package com.pelretor.allobject;

import com.pelretor.jsonparser.BaseEntity;

import java.util.ArrayList;

/**
 * A menu category; type 1 home page link, 2 radio, 3 TV, -1 about.
 */
public class ObjParentSub extends BaseEntity {
	public String id;
	public String name;
	public String link;
	public String type;
	public ArrayList<ObjParentSub> subcats;
}
