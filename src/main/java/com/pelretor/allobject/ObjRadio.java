/*
 * Holds a radio channel's name, link, image and linkComment, filled from JSON by BaseEntity.
 */
package com.pelretor.allobject;

import com.pelretor.jsonparser.BaseEntity;

public class ObjRadio extends BaseEntity {
	public String name;
	public String link;
	public String image;
	public String linkComment;
}
