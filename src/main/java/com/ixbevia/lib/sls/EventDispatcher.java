/*
 * Stores each log record in SQLite and sends the stored records one by one on a dedicated handler
 * thread, using the HttpSender configured on Sls. enqueue inserts a record under the storage
 * monitor and posts a message with what 3 only while the volatile uploading flag is false. The
 * worker's handler then runs uploadPending, which keeps reading the first stored record until
 * storage is empty or a delete fails. Every storage call is synchronized on the storage object.
 */
package com.ixbevia.lib.sls;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ixbevia.lib.sls.params.LogRecord;

import java.util.List;

class EventDispatcher {

  private final SlsStorage storage;
  private final Worker worker;
  /**
   * Set while a drain loop runs; while it is true, enqueue does not post, and the running loop
   * picks up the newly inserted records itself.
   */
  private volatile boolean uploading;

  EventDispatcher(Context context) {
    storage = new SlsStorage(context);
    worker = new Worker();
  }

  void enqueue(final LogRecord logRecord) {
    SlsLog.log("SlsMessages", "enqueueEvent id: " + logRecord.getId());
    try {

      synchronized (storage) {
        if (!storage.insert(logRecord)) {
          SlsLog.log("SlsMessages", "Failed insert: " + logRecord.getId());
          return;
        }
        SlsLog.log("SlsMessages", "success insert: " + logRecord.getId());
        SlsLog.log("SlsMessages", "isUpLoading: " + uploading);
        if (!uploading) {
          Message m = Message.obtain();
          m.what = 3;
          worker.post(m);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      SlsLog.log("SlsMessages", "enqueueEventMessage error:" + e);
    }

  }

  /**
   * On each pass the first stored record is deleted unsent if its count is already above 1;
   * otherwise count+1 is stored and the record is sent. With a starting count of 0, a first
   * failure stores 1, the retry stores 2, and a second failure deletes the record.
   */
  private void uploadPending() {
    SlsLog.log("SlsMessages", "sendData 开始--------------");
    uploading = true;
    List<LogRecord> pendingEvents;
    try {
      while (true) {
        synchronized (storage) {
          pendingEvents = storage.queryFirst();
          if (pendingEvents == null || pendingEvents.isEmpty()) {
            // Cleared inside the same monitor that enqueue holds, so an insert that follows the
            // empty check sees false and posts a fresh message.
            uploading = false;
          }
        }
        if (pendingEvents != null && !pendingEvents.isEmpty()) {
          LogRecord logRecord = pendingEvents.get(0);
          int count = logRecord.getCount();
          String id = logRecord.getId();
          if (count > 1) {
            //防止无限循环
            int remaining;
            synchronized (storage) {
              remaining = storage.delete(id);
            }
            SlsLog.log("SlsMessages", "已经上报超过2次删除，剩余：" + remaining);
            // delete returns -1 on failure, so stopping here keeps the loop from re-reading an
            // undeletable record forever.
            if (remaining < 0) {
              //执行失败，返回，防止删除失败一直循环
              return;
            }
            continue;
          }

          count = count + 1;
          logRecord.setCount(count);
          // The count must be persisted before sending because the next pass re-reads the record
          // from storage; otherwise the retry count would never grow.
          synchronized (storage) {
            storage.update(logRecord);
          }
          SlsLog.log("SlsMessages", "校验通过，开始上报:" + id + "  已上报次数：" + count);

          boolean send = Sls.getInstance().getHttpSender()
              .send(SlsUtils.appendQuery(Sls.getInstance().getServerUrl(), logRecord.getData()));
          if (send) {
            SlsLog.log("SlsMessages", "上报成功，删除:" + id);
            int remaining;
            synchronized (storage) {
              remaining = storage.delete(id);
              // A result of 0 means the table is now empty, so the flag is cleared under the
              // monitor before the loop exits.
              if (remaining <= 0) {
                uploading = false;
              }
            }
            if (remaining <= 0) {
              //删除失败或已无缓存，返回
              return;
            }
          } else {
            SlsLog.log("SlsMessages", "上报失败:" + id + "  已上报次数：" + count);
            if (count > 1) {
              //上报失败，并且超过2次，删除
              int remaining;
              synchronized (storage) {
                remaining = storage.delete(id);
              }
              SlsLog.log("SlsMessages", "已经上报超过2次删除，剩余：" + remaining);
              if (remaining < 0) {
                //执行失败，返回，防止删除失败一直循环
                return;
              }
            }
          }
          continue;
        } else {
          SlsLog.log("SlsMessages", "无缓存，终止上报");
        }
        break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Reset on every exit, including an exception, so later enqueues can post again.
      uploading = false;
      SlsLog.log("SlsMessages", "sendData 结束--------------");
    }
  }

  /**
   * Owns one HandlerThread whose looper handles messages one at a time, so drain loops never
   * overlap.
   */
  private class Worker {

    private final Object lock;
    private Handler handler;

    Worker() {
      lock = new Object();
      HandlerThread thread =
          new HandlerThread("com.ixbevia.unique.feature.sls.SlsMessages.Worker",
              1);
      thread.start();
      handler = new WorkerHandler(thread.getLooper());
    }

    void post(Message msg) {
      synchronized (lock) {
        if (handler != null) {
          SlsLog.log("Worker", "sendMessage");
          handler.sendMessage(msg);
        }
      }
    }

    private class WorkerHandler extends Handler {

      WorkerHandler(Looper looper) {
        super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
        try {
          if (msg.what == 3) {
            SlsLog.log("AnalyticsMessageHandler", "handleMessage sendData");
            uploadPending();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
