/*
 * Result of one network task: the value plus a status normalized so that 1 means success and any
 * other code, such as -2 or -3, becomes -1.
 */
package com.gartadex.download;

public class TaskResult {
  private NetTask task;
  private int status;
  private Object tag;
  private int requestId;

  public Object value;

  public TaskResult(NetTask task, int status, Object tag, int requestId,
      Object value) {
    this.task = task;
    this.tag = tag;
    this.requestId = requestId;
    this.value = value;
    this.status = status;

    if (status != 1)
      this.status = -1;
  }

  public boolean isSuccess() {
    return this.status == 1;
  }

}
