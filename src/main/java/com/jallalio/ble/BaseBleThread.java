/*
 * Runs queued BLE tasks one at a time on a worker and hands each result back through a Handler,
 * which is bound to the thread that constructed this object. The constructor submits the object to
 * BleThreadFactory's executor, so the loop starts as soon as the object is built. run() takes the
 * task at the head of the queue and calls its listener's getList, getObject or get on the worker.
 * It stores the value in the result map under task.toString() and posts the task to the handler.
 * The handler passes the value to the matching update and then drops the map entry. cancel(true)
 * wakes a waiting loop so it can stop.
 */
package com.jallalio.ble;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseBleThread extends Thread {


    private LinkedList<BleTaskItem> taskItemList = null;
    private volatile boolean quit = false;
    /**
     * Position of the task being worked on; -1 while the queue is empty and the loop is waiting.
     */
    private int work_task_postion=-1;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                BleTaskItem task=(BleTaskItem) msg.obj;
                if(task.getListener() instanceof  BleTaskListListener){
                    ((BleTaskListListener)task.getListener()).update((List<?>) result.get(task.toString()));
                }else if(task.getListener() instanceof  BleTaskObjectListener){
                   ((BleTaskObjectListener)task.getListener()).update( result.get(task.toString()));
                }else{
                    task.getListener().update();
                }
                // Removing the entry after delivery keeps the map from growing. Entries are keyed
                // by toString, so two pending tasks with equal strings share one slot.
                result.remove(task.toString());
        }
    };


    //蓝牙结果集合
    private Map<String, Object> result;

    public BaseBleThread() {
        super();
        quit = false;
        taskItemList = new LinkedList<BleTaskItem>();
        result=Collections.synchronizedMap(new HashMap<String, Object>());
        // The object is handed to the executor instead of being started with start(), so the loop
        // runs on an executor thread.
        BleThreadFactory.getExecutorService().execute(this);
    }

    public void execute(BleTaskItem mBleTaskItem) {
        addTaskItem(mBleTaskItem);
    }

    /**
     * With isFiest true the task goes to the head of the queue and runs next, ahead of any tasks
     * already waiting.
     */
    public void execute(BleTaskItem mBleTaskItem, boolean isFiest) {
        if (isFiest)
            synchronized (this) {
                taskItemList.addFirst(mBleTaskItem);
                notify();
            }
        else
            addTaskItem(mBleTaskItem);
    }


    synchronized private void addTaskItem(BleTaskItem item) {
        taskItemList.add(item);
        notify();
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                BleTaskItem mBleTaskItem;
                synchronized (this){
                   // The check and the wait happen under the same lock that addTaskItem holds, so
                   // a task added in between still wakes the loop.
                   if (taskItemList.size() <= 0) {
                       work_task_postion=-1;
                       wait();
                       // 唤醒后重新检查退出标志
                       continue;
                   }
                   mBleTaskItem = taskItemList.remove(0);
                }
                    work_task_postion=mBleTaskItem.getPosition();
                // A task with no listener is dequeued and dropped without a result or a posted
                // message.
                if(mBleTaskItem!=null&&mBleTaskItem.getListener()!=null) {
                    if(mBleTaskItem.getListener() instanceof  BleTaskListListener){
                        result.put(mBleTaskItem.toString(),((BleTaskListListener)mBleTaskItem.getListener()).getList());
                    }else if(mBleTaskItem.getListener() instanceof  BleTaskObjectListener){
                        result.put(mBleTaskItem.toString(),((BleTaskObjectListener)mBleTaskItem.getListener()).getObject());
                    }else{
                        mBleTaskItem.getListener().get();
                        result.put(mBleTaskItem.toString(),null);
                    }
                    Message msg=handler.obtainMessage();
                    msg.obj=mBleTaskItem;
                    handler.sendMessage(msg);
                }
                // Once quit is set, any tasks still queued are discarded after the current one
                // finishes.
                if (quit) {
                    taskItemList.clear();
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop only if quit is also set; otherwise the loop waits
                // again.
                Log.e("BleTaskQueue", "收到线程中断请求");
                e.printStackTrace();
                if (quit) {
                    taskItemList.clear();
                    break;
                }
            }catch (Exception e){
                // An exception thrown by a listener is printed and the loop goes on; that task's
                // update is never posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * 中断线程
     *
     * @param quit
     */
    public synchronized void cancel(boolean quit) {
        try {
            // Only cancel(true) notifies. cancel(false) just clears the flag and does not wake a
            // waiting loop.
            this.quit = quit;
            if (quit)
                notify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These hooks have empty bodies here; subclasses override the ones they need.
     */
    public void checkIsRunBle(){};
    public synchronized void writeData(String uuidservice, String uuidchar, byte[] data){};
    public void readData(String uuidservice, String uuidchar){};
    public void discoverServices(){};
    public void connectDevice(){};
    public void disconnect(){};
    public void destory(){};

    public int getWorkTaskPostion() {
        return work_task_postion;
    }
}
