/*
 * One owner of a room: id, name and phone.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 房间的业主
 */
public class OwnerBean implements Serializable {
    public long ownerId;
    public String ownerName;
    public String ownerPhone;
}
