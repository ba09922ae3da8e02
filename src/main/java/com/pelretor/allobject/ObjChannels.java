/*
 * Holds a channel's name, link and linkComment, filled from JSON by BaseEntity.
 */
package com.pelretor.allobject;

import com.pelretor.jsonparser.BaseEntity;

public class ObjChannels extends BaseEntity {
	public String name;
	public String link;
	public String linkComment;
}
