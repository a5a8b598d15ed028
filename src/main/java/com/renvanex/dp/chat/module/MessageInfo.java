/*
 * Serializable holder of one item's metadata, with a plain getter and setter per field and no
 * checks or derived values.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class MessageInfo
  implements Serializable
{
  /**
   * Fields are package-private, so classes in this package can read and write them without the
   * accessors; unset numbers stay 0 and strings stay null.
   */
  long id;

  String title;

  int type;

  String url;

  /**
   * priority and level are shorts and their setters take shorts, so callers must cast wider ints
   * explicitly, which wraps any value outside -32768 to 32767.
   */
  short priority;

  int status;

  int version;

  long size;

  short level;

  long seq;

  int count;

  long offset;

  long sendTime;

  long expireTime;

  long updateTime;

  long timestamp;

  int code;

  public long getId()
  {
    return this.id;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setPriority(short priority)
  {
    this.priority = priority;
  }

  public int getType() {
    return this.type;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setLevel(short level) {
    this.level = level;
  }

  public long getSendTime()
  {
    return this.sendTime;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setExpireTime(long expireTime)
  {
    this.expireTime = expireTime;
  }

  public long getExpireTime()
  {
    return this.expireTime;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public void setUpdateTime(long updateTime)
  {
    this.updateTime = updateTime;
  }

  public long getUpdateTime()
  {
    return this.updateTime;
  }

  public void setCode(int code)
  {
    this.code = code;
  }

  public void setSeq(long seq)
  {
    this.seq = seq;
  }

  public short getPriority()
  {
    return this.priority;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public short getLevel()
  {
    return this.level;
  }

  public void setOffset(long offset)
  {
    this.offset = offset;
  }

  public long getSeq()
  {
    return this.seq;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public int getCount()
  {
    return this.count;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getUrl()
  {
    return this.url;
  }

  public int getStatus()
  {
    return this.status;
  }

  public long getSize()
  {
    return this.size;
  }

  public long getOffset()
  {
    return this.offset;
  }

  public int getVersion()
  {
    return this.version;
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public int getCode()
  {
    return this.code;
  }
}
