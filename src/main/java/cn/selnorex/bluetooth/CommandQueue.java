/*
 * Sends commands to one device one at a time. add queues an entry and posts next on the main
 * looper. next takes an entry only when none is in flight and the link is connected, and
 * sendCurrent writes it and arms a timeout. Replies come in through onFrame, which matches head,
 * key and tag against the current command and lets that command's parseLeaf decide whether to
 * finish, keep waiting or resend. A timeout resends until getMaxSendCount is reached. finish
 * reports to the command's callback and schedules the next entry, while failAll empties everything
 * on disconnect.
 */
package cn.selnorex.bluetooth;

import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.command.command4.CalendarDayViewCommand;
import cn.selnorex.bluetooth.command.command4.CalendarMonthViewCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 一个设备的命令队列: 逐条写出, 按 key/tag 匹配应答, 超时重发, 结果回调
 */
public class CommandQueue
{
    private static final String TAG = "CommandQueue";
    public static final long DEFAULT_TIMEOUT_MS = 3000;

    private static class Entry
    {
        final BaseCommand command;
        final long timeoutMs;

        Entry(BaseCommand command, long timeoutMs)
        {
            this.command = command;
            this.timeoutMs = timeoutMs;
        }
    }

    private final DeviceConnection connection;
    private final LinkedList<Entry> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Entry current;
    /**
     * Counts writes of the current command; next resets it to 0, and retryOrFail compares it with
     * getMaxSendCount.
     */
    private int sendCount;

    private final Runnable timeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            onTimeout();
        }
    };

    CommandQueue(DeviceConnection connection)
    {
        this.connection = connection;
    }

    public synchronized void add(BaseCommand command, int timeOut)
    {
        // The timeout is given in seconds and accepted only within 1..60: 5 becomes 5000 ms, while
        // 0, a negative value or 61 falls back to 3000 ms.
        long timeoutMs = timeOut > 0 && timeOut <= 60 ? timeOut * 1000L : DEFAULT_TIMEOUT_MS;
        queue.add(new Entry(command, timeoutMs));
        // next is posted rather than called, so sending starts on the main looper; if a command is
        // already in flight, next returns at once.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                next();
            }
        });
    }

    /** 连接就绪或上一条结束后发送下一条 */
    synchronized void next()
    {
        // Only one command is in flight at a time. Commands stay queued while the link is down,
        // and DeviceConnection.onReady calls next once it is ready.
        if (current != null || queue.isEmpty() || !connection.isConnected())
        {
            return;
        }
        current = queue.poll();
        sendCount = 0;
        sendCurrent();
    }

    private void sendCurrent()
    {
        BaseCommand command = current.command;
        // Building and parsing read the connection's BluetoothVar, so it is attached again before
        // each send and each parse.
        command.setBluetoothVar(connection.bluetoothVar);
        sendCount++;
        byte[] leaf = command.getLeaf();
        Logger.log(TAG, connection.mac + " send(" + sendCount + ") : " + ByteUtils.bytesToHexString(leaf));
        boolean written = connection.write(leaf);
        // A command that waits for no reply completes right away, and success then means only that
        // the GATT write was accepted.
        if (!command.isWaitResponse())
        {
            finish(written);
            return;
        }
        // Removing before posting leaves a single pending timeout, even across resends.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, current.timeoutMs);
    }

    private synchronized void onTimeout()
    {
        if (current == null)
        {
            return;
        }
        Logger.log(TAG, connection.mac + " timeout : " + current.command.getClass().getSimpleName());
        retryOrFail();
    }

    /**
     * Runs with the lock held by its callers. With the default of 3, a command is written three
     * times in all before onFail. A disconnected link fails at once instead of resending.
     */
    private void retryOrFail()
    {
        if (sendCount < current.command.getMaxSendCount() && connection.isConnected())
        {
            sendCurrent();
        }
        else
        {
            finish(false);
        }
    }

    /**
     * 设备发来的一帧; 是当前命令的应答时解析并返回 true
     */
    synchronized boolean onFrame(byte[] frame)
    {
        // Returning false lets DeviceConnection pass the frame to the listeners for unsolicited
        // data.
        if (current == null || !matches(current.command, frame))
        {
            return false;
        }
        BaseCommand command = current.command;
        command.setBluetoothVar(connection.bluetoothVar);
        int code = command.parseLeaf(frame);
        Logger.log(TAG, connection.mac + " parse " + command.getClass().getSimpleName() + " -> " + code);
        switch (code)
        {
            // Codes 0 and 1 both count as success. Code 2 leaves the command pending with its
            // timeout still running, and the frame goes on to the listeners.
            case 0:
            case 1:
                finish(true);
                return true;
            case 2:
                return false;
            case 3:
            case 6:
                // 还有数据包: 重新计时
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, current.timeoutMs);
                return true;
            // Any other code, including the -1 of a malformed frame, cancels the timer and then
            // resends at once or fails; the frame is consumed.
            default:
                handler.removeCallbacks(timeoutTask);
                retryOrFail();
                return true;
        }
    }

    private static boolean matches(BaseCommand command, byte[] frame)
    {
        // A frame of fewer than 4 bytes cannot hold a head, a second byte and a tag.
        if (frame == null || frame.length < 4)
        {
            return false;
        }
        if (command.isRawFrame())
        {
            // In 6E frames byte 1 is the packet type, so only the head and the command code are
            // compared.
            return frame[0] == BaseCommand.FRAME_HEAD_6E && frame[2] == command.getTag();
        }
        return frame[0] == BaseCommand.FRAME_HEAD && frame[1] == command.getKey() && frame[2] == command.getTag();
    }

    /**
     * Every caller holds the lock, so callbacks run under it.
     */
    private void finish(boolean success)
    {
        handler.removeCallbacks(timeoutTask);
        // current is cleared before the callbacks run, and the next send is posted rather than run
        // inline, so a callback that adds a command is queued behind it.
        Entry done = current;
        current = null;
        if (done != null)
        {
            IBluetoothResultCallback callback = done.command.getCallback();
            if (callback != null)
            {
                if (success)
                {
                    callback.onSuccess(connection.mac);
                }
                else
                {
                    callback.onFail(connection.mac);
                }
            }
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                next();
            }
        });
    }

    /** 断开连接: 当前与排队的命令全部失败 */
    synchronized void failAll()
    {
        // Everything is collected and the state cleared before any callback runs. Each pending
        // command then gets one onFail, with the in-flight command first.
        LinkedList<Entry> all = new LinkedList<>();
        if (current != null)
        {
            all.add(current);
        }
        all.addAll(queue);
        queue.clear();
        current = null;
        handler.removeCallbacks(timeoutTask);
        for (Entry entry : all)
        {
            IBluetoothResultCallback callback = entry.command.getCallback();
            if (callback != null)
            {
                callback.onFail(connection.mac);
            }
        }
    }

    /**
     * Looks at both queued and in-flight commands: pageOnly matches calendar day or month
     * commands, and syncOnly matches commands flagged as having multi-packet replies.
     */
    private boolean contains(boolean pageOnly, boolean syncOnly)
    {
        LinkedList<Entry> all = new LinkedList<>(queue);
        if (current != null)
        {
            all.add(current);
        }
        for (Entry entry : all)
        {
            if (syncOnly && entry.command.isResponseNotOnePacket())
            {
                return true;
            }
            if (pageOnly && isCalendar(entry.command))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isCalendar(BaseCommand command)
    {
        return command instanceof CalendarDayViewCommand || command instanceof CalendarMonthViewCommand;
    }

    /** 是否有同步数据 (多包应答) 的命令 */
    public synchronized boolean hasSyncCommand()
    {
        return contains(false, true);
    }

    public boolean containsSyncCommand()
    {
        return hasSyncCommand();
    }

    /** 是否有日历页面命令 */
    public synchronized boolean hasPageCommand()
    {
        return contains(true, false);
    }

    public boolean containsPageCommand()
    {
        return hasPageCommand();
    }

    /** 清除排队中的通知 (setting 包) 与日历命令 */
    public synchronized void clearContactCalendarCommand()
    {
        Iterator<Entry> it = queue.iterator();
        while (it.hasNext())
        {
            BaseCommand command = it.next().command;
            // Matching is by package-name prefix, so every command class in that package is
            // dropped; the command in flight is left alone.
            if (isCalendar(command) || command.getClass().getName().startsWith("cn.selnorex.bluetooth.setting."))
            {
                it.remove();
            }
        }
    }

    public void clearContactCalendar()
    {
        clearContactCalendarCommand();
    }

    /** 清除所有排队中的命令 */
    public synchronized void clearSendCommand()
    {
        // Only queued entries are dropped, and no callbacks are made; the current command still
        // completes or times out.
        queue.clear();
    }

    public void clearSend()
    {
        clearSendCommand();
    }
}
