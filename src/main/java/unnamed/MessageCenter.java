package unnamed;

import android.content.Context;

import com.daltevan.android.common.model.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Upload queue: keeps the RequestTasks in the table request_task and sends them one at a time on a
 * worker thread. Task statuses: 0 not started, 1 waiting, 2 running, 3 success (the task leaves
 * the queue), 4 failure (kept until it is retried, resent or cleared). Each task type has at most
 * one listener, which hears about the tasks of that type.
 */
public final class MessageCenter {

    private static final int STATUS_WAITING = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_SUCCESS = 3;
    private static final int STATUS_FAIL = 4;

    private static MessageCenter instance;

    private final TaskStore store;
    /** Tasks not yet successful, in the order they were added. */
    private final List<RequestTask> tasks = new ArrayList<RequestTask>();
    /** Tasks handed to the worker and not finished yet. */
    private final Set<RequestTask> queued = new HashSet<RequestTask>();
    /** Failed tasks asked for again while the worker was still finishing them. */
    private final Set<RequestTask> sendAgain = new HashSet<RequestTask>();
    /** Ids of cleared tasks, deleted from the table by commit(). */
    private final List<Long> clearedIds = new ArrayList<Long>();
    private final Map<Integer, MessageListener> listeners = new HashMap<Integer, MessageListener>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MessageCenter");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ResponseParserFactory parserFactory;
    private RequestTask runningTask;

    public static synchronized MessageCenter getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCenter(context);
        }
        return instance;
    }

    private MessageCenter(Context context) {
        store = new TaskStore(context);
        for (RequestTask task : store.dbHelper.queryList(RequestTask.class, null, null, "task_id")) {
            task.restoreParames();
            tasks.add(task);
        }
    }

    public void addListener(ResponseParserFactory factory) {
        parserFactory = factory;
    }

    /**
     * The listener of a task type replaces the earlier one; it is told which task of that type is
     * being sent, if any.
     */
    public void registerListener(int taskType, MessageListener listener) {
        RequestTask running;
        synchronized (this) {
            listeners.put(taskType, listener);
            running = runningTask;
        }
        if (listener != null && running != null && running.getTaskType() == taskType) {
            listener.onTaskUpdate(running);
        }
    }

    /**
     * Drops the listener of the task type when it is still this one; a screen calls it when it
     * pauses or ends, so the center no longer holds it.
     */
    public synchronized void removeListener(int taskType, MessageListener listener) {
        if (listeners.get(taskType) == listener) {
            listeners.remove(taskType);
        }
    }

    /**
     * Registers the listener and attaches to it every queued task of the type.
     */
    public void loadTasks(int taskType, MessageListener listener) {
        registerListener(taskType, listener);
        if (listener != null) {
            for (RequestTask task : getTasks(taskType)) {
                listener.onTaskStart(task);
            }
        }
    }

    /**
     * The tasks of the type that have not succeeded yet.
     */
    public synchronized List<RequestTask> getTasks(int taskType) {
        List<RequestTask> result = new ArrayList<RequestTask>();
        for (RequestTask task : tasks) {
            if (task.getTaskType() == taskType && task.getTaskStatus() != STATUS_SUCCESS) {
                result.add(task);
            }
        }
        return result;
    }

    public void addTask(RequestTask task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            task.setTaskStatus(STATUS_WAITING);
            store.dbHelper.insert(task);
            tasks.add(task);
        }
        enqueue(task);
    }

    /**
     * Sends again every task that was not finished (e.g. when the app was stopped meanwhile).
     */
    public void restartTasks() {
        for (RequestTask task : select(-1, null, false)) {
            enqueue(task);
        }
    }

    /**
     * Sends again the failed tasks of the type.
     */
    public void retryTasks(int taskType) {
        for (RequestTask task : select(taskType, null, true)) {
            enqueue(task);
        }
    }

    /**
     * Sends again the tasks of the type that belong to associateId.
     */
    public void resendTask(int taskType, String associateId) {
        for (RequestTask task : select(taskType, associateId, false)) {
            enqueue(task);
        }
    }

    /**
     * Drops every task of the type from the queue; commit() removes them from the table.
     */
    public synchronized void clearMessages(int taskType) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            RequestTask task = tasks.get(i);
            if (task.getTaskType() == taskType) {
                tasks.remove(i);
                clearedIds.add(task.getTaskId());
            }
        }
    }

    /**
     * Writes the queue to the table: cleared tasks are deleted, the statuses of the others saved.
     */
    public synchronized void commit() {
        for (Long id : clearedIds) {
            store.dbHelper.execute("request_task", "task_id = ?", new String[]{String.valueOf(id)});
        }
        clearedIds.clear();
        for (RequestTask task : tasks) {
            save(task);
        }
    }

    /**
     * Tasks of the type (any type for -1) not handed to the worker: failed ones when failedOnly,
     * those of associateId when it is given, else the unfinished ones (0 to 2, or 4 for a resend).
     * A failed task the worker is still finishing is sent again once it is done.
     */
    private synchronized List<RequestTask> select(int taskType, String associateId, boolean failedOnly) {
        List<RequestTask> result = new ArrayList<RequestTask>();
        for (RequestTask task : tasks) {
            int status = task.getTaskStatus();
            if (taskType != -1 && task.getTaskType() != taskType) {
                continue;
            }
            if (failedOnly ? status == STATUS_FAIL
                    : associateId != null ? associateId.equals(task.getAssociateIdStr()) && status != STATUS_SUCCESS
                    : status <= STATUS_RUNNING) {
                if (!queued.contains(task)) {
                    result.add(task);
                } else if (status == STATUS_FAIL) {
                    sendAgain.add(task);
                }
            }
        }
        return result;
    }

    private void enqueue(final RequestTask task) {
        synchronized (this) {
            task.setTaskStatus(STATUS_WAITING);
            queued.add(task);
        }
        MessageListener listener = listenerOf(task.getTaskType());
        if (listener != null) {
            listener.onTaskStart(task);
            listener.onTaskStatusChanged(STATUS_WAITING);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                process(task);
            }
        });
    }

    private void process(RequestTask task) {
        synchronized (this) {
            if (!tasks.contains(task)) {
                queued.remove(task);
                return;
            }
            runningTask = task;
        }
        TaskRelay relay = new TaskRelay(task.getTaskType());
        relay.onTaskUpdate(task);
        ResponseParserFactory factory = parserFactory;
        try {
            task.execute(relay, factory != null ? factory.createParser(task.getTaskType()) : null);
        } catch (RuntimeException e) {
            Logger.error(getClass(), "task " + task.getTaskId() + " failed", e);
            task.setTaskStatus(STATUS_FAIL);
        }
        int status = task.getTaskStatus();
        // execute reports nothing when there is no network or the upload fails
        if (status != relay.lastStatus) {
            relay.onTaskStatusChanged(status);
        }
        boolean again;
        synchronized (this) {
            runningTask = null;
            queued.remove(task);
            again = sendAgain.remove(task) && status == STATUS_FAIL && tasks.contains(task);
            if (status == STATUS_SUCCESS) {
                tasks.remove(task);
                store.dbHelper.execute("request_task", "task_id = ?", new String[]{String.valueOf(task.getTaskId())});
            } else if (tasks.contains(task)) {
                save(task);
            }
        }
        if (again) {
            enqueue(task);
        }
    }

    private void save(RequestTask task) {
        store.dbHelper.update(task, "task_id = ?", new String[]{String.valueOf(task.getTaskId())});
    }

    private synchronized MessageListener listenerOf(int taskType) {
        return listeners.get(taskType);
    }

    /**
     * Handed to RequestTask.execute: passes every report on to the listener registered for the
     * task type at that moment.
     */
    private final class TaskRelay implements MessageListener {
        final int taskType;
        int lastStatus = -1;

        TaskRelay(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public void onTaskStart(RequestTask task) {
            MessageListener listener = listenerOf(taskType);
            if (listener != null) {
                listener.onTaskStart(task);
            }
        }

        @Override
        public void onTaskUpdate(RequestTask task) {
            MessageListener listener = listenerOf(taskType);
            if (listener != null) {
                listener.onTaskUpdate(task);
            }
        }

        @Override
        public void onProgressChanged(int percent) {
            MessageListener listener = listenerOf(taskType);
            if (listener != null) {
                listener.onProgressChanged(percent);
            }
        }

        @Override
        public void onTaskStatusChanged(int status) {
            lastStatus = status;
            MessageListener listener = listenerOf(taskType);
            if (listener != null) {
                listener.onTaskStatusChanged(status);
            }
        }
    }

    /** The database holding the table request_task. */
    private static final class TaskStore extends DatabaseHelper {

        TaskStore(Context context) {
            super(context, 1);
        }

        @Override
        public String getDatabaseName() {
            return "request_task.db";
        }

        @Override
        public Class<?>[] getModelClasses() {
            return new Class<?>[]{RequestTask.class};
        }
    }
}
