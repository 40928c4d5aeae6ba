// Stand-in for the Easemob IM SDK: the IM session with the stand-in server's IM part (http://im-server.example/im/...),
// the in-memory conversations, sending, and a background poll that stores each fetched message and acknowledgement and
// announces it with an ordered broadcast (extras "msgid", "from"). Callbacks of login/sendMessage run on the main thread.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.util.PathUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {

    private static final String TAG = "EMChatManager";
    /**
     * Messages travel here as plain HTTP calls to this fixed address, and a poll every 500 ms
     * fetches new ones, unlike the Easemob SDK, which keeps a live connection to its own servers.
     */
    private static final String SERVER = "http://im-server.example/im/";
    private static final long POLL_INTERVAL_MS = 500;
    private static final int NOTIFY_ID = 0x1e3c;
    /** error given to the connection listeners when the same account logged in elsewhere */
    private static final int CONNECTION_CONFLICT = -1014;
    /** error given when the IM server cannot be reached */
    private static final int UNABLE_CONNECT_TO_SERVER = -1001;

    private static EMChatManager instance;

    private final EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    /** every user's conversations seen in this process, by user name */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
    /** the logged-in user's conversations, by the other side's user name */
    private Map<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EMChatManager-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile String currentUser;
    private volatile String token;
    private volatile Thread poller;
    private final LinkedList<Intent> broadcasts = new LinkedList<Intent>();
    private boolean broadcasting;
    private int notifyCount;
    private final Set<String> notifyFrom = new HashSet<String>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** EMChat.init: a fresh start for this process */
    void reset() {
        logout();
        connectionListeners.clear();
        // Conversations live only in this process's memory, so clearing stores loses all history,
        // whereas the Easemob SDK keeps chat history in a local database that survives a restart.
        stores.clear();
        broadcasts.clear();
        broadcasting = false;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /**
     * Opens a session for the user on the IM server and starts fetching the user's messages.
     */
    public void login(final String userName, final String password, final EMCallBack callBack) {
        // a poll of the session being replaced must not take the server's "replaced" answer for a conflict
        stopPolling();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> form = new HashMap<String, String>();
                    form.put("user", userName);
                    form.put("password", password);
                    final String sessionToken = call("POST", "login", formBody(form), "application/x-www-form-urlencoded")
                            .get("token").getAsString();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            currentUser = userName;
                            token = sessionToken;
                            Map<String, EMConversation> store = stores.get(userName);
                            if (store == null) {
                                store = new Hashtable<String, EMConversation>();
                                stores.put(userName, store);
                            }
                            conversations = store;
                            startPolling(sessionToken);
                            callBack.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (token != null && poller == null) {
                                startPolling(token);
                            }
                            callBack.onError(errorCode(e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Ends the session: the poll stops and the conversations of the user are put away.
     */
    public void logout() {
        stopPolling();
        token = null;
        currentUser = null;
        conversations = new Hashtable<String, EMConversation>();
        activityResumed();
    }

    public boolean isConnected() {
        return token != null;
    }

    /** the logged-in user's conversations are loaded into memory at login */
    public void loadAllConversations() {
    }

    String getCurrentUser() {
        return currentUser;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * The conversation with a user, made empty when there is none yet.
     */
    public EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** user names of the conversations with unread messages */
    public List<String> getConversationsUnread() {
        List<String> userNames = new ArrayList<String>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                userNames.add(conversation.getUserName());
            }
        }
        return userNames;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** the app is in front again: the new-message notification goes */
    public void activityResumed() {
        notifyCount = 0;
        notifyFrom.clear();
        Context context = EMChat.getInstance().getAppContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }

    public String getNewMessageBroadcastAction() {
        return broadcastAction("newmsg");
    }

    public String getAckMessageBroadcastAction() {
        return broadcastAction("ackmsg");
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return broadcastAction("deliverymsg");
    }

    private String broadcastAction(String name) {
        return "easemob." + name + "." + EMChat.getInstance().getAppContext().getPackageName();
    }

    /**
     * Sends a message to its receipt's mailbox (a picture or voice note is uploaded first). The message is
     * INPROGRESS meanwhile, then SUCCESS or FAIL.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        message.status = EMMessage.Status.INPROGRESS;
        final String sessionToken = token;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sessionToken == null) {
                        throw new ServerError(UNABLE_CONNECT_TO_SERVER, "not logged in");
                    }
                    if (message.body instanceof FileMessageBody && ((FileMessageBody) message.body).remoteUrl == null) {
                        FileMessageBody body = (FileMessageBody) message.body;
                        body.remoteUrl = call("POST", "upload?token=" + encode(sessionToken) + "&name=" + encode(body.fileName),
                                readFile(new File(body.localUrl)), "application/octet-stream").get("url").getAsString();
                    }
                    Map<String, String> form = new HashMap<String, String>();
                    form.put("token", sessionToken);
                    form.put("message", toJson(message).toString());
                    call("POST", "send", formBody(form), "application/x-www-form-urlencoded");
                    message.status = EMMessage.Status.SUCCESS;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    message.status = EMMessage.Status.FAIL;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(errorCode(e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Tells the sender of a received message that it has been read.
     */
    public void ackMessageRead(final String from, final String msgId) {
        final String sessionToken = token;
        if (sessionToken == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new HashMap<String, String>();
                form.put("token", sessionToken);
                form.put("to", from);
                form.put("msgId", msgId);
                try {
                    call("POST", "ack", formBody(form), "application/x-www-form-urlencoded");
                } catch (IOException e) {
                    Log.w(TAG, "ackMessageRead: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Downloads the file of a received picture or voice note again (after a failed download).
     */
    public void asyncFetchMessage(final EMMessage message) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                message.status = download((FileMessageBody) message.body) ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
            }
        });
    }

    private void startPolling(final String sessionToken) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(sessionToken);
            }
        }, "EMChatManager-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void stopPolling() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** runs until logout, another login, or a conflict */
    private void poll(final String sessionToken) {
        boolean reachable = true;
        while (Thread.currentThread() == poller) {
            try {
                JsonArray events = call("GET", "fetch?token=" + encode(sessionToken), null, null).getAsJsonArray("events");
                if (!reachable) {
                    reachable = true;
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
                final List<EMMessage> received = new ArrayList<EMMessage>();
                final List<JsonObject> acks = new ArrayList<JsonObject>();
                for (JsonElement element : events) {
                    JsonObject event = element.getAsJsonObject();
                    if ("message".equals(event.get("kind").getAsString())) {
                        EMMessage message = fromJson(event);
                        if (message.body instanceof FileMessageBody) {
                            message.status = download((FileMessageBody) message.body) ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                        }
                        received.add(message);
                    } else {
                        acks.add(event);
                    }
                }
                if (!events.isEmpty() && Thread.currentThread() == poller) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (sessionToken.equals(token)) {
                                deliver(received, acks);
                            }
                        }
                    });
                }
            } catch (ServerError e) {
                if (e.code == 409 && Thread.currentThread() == poller) {
                    conflict();
                    return;
                }
                Log.w(TAG, "poll: " + e.getMessage());
            } catch (IOException e) {
                if (reachable) {
                    reachable = false;
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onDisconnected(UNABLE_CONNECT_TO_SERVER);
                    }
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** the account logged in on another device: this session is over */
    private void conflict() {
        poller = null;
        token = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(CONNECTION_CONFLICT);
                }
            }
        }, "EMChatManager-conflict").start();
    }

    /** main thread: store the fetched messages and acks and announce each */
    private void deliver(List<EMMessage> received, List<JsonObject> acks) {
        Context context = EMChat.getInstance().getAppContext();
        for (EMMessage message : received) {
            getConversation(message.from).addMessage(message);
            broadcast(context, getNewMessageBroadcastAction(), message.msgId, message.from);
            notifyInBackground(context, message);
        }
        for (JsonObject ack : acks) {
            String msgId = ack.get("msgId").getAsString();
            String from = ack.get("from").getAsString();
            EMMessage message = getConversation(from).getMessage(msgId);
            boolean read = "read".equals(ack.get("kind").getAsString());
            if (message != null) {
                if (read) {
                    message.isAcked = true;
                } else {
                    message.isDelivered = true;
                }
            }
            broadcast(context, read ? getAckMessageBroadcastAction() : getDeliveryAckMessageBroadcastAction(), msgId, from);
        }
    }

    private void broadcast(Context context, String action, String msgId, String from) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", msgId);
        intent.putExtra("from", from);
        broadcasts.add(intent);
        if (!broadcasting) {
            sendNextBroadcast(context);
        }
    }

    /**
     * One ordered broadcast per turn of the main loop, the next one queued behind the receivers of the last, so that
     * no receiver is handed a broadcast before it has had the one before.
     */
    private void sendNextBroadcast(final Context context) {
        Intent intent = broadcasts.poll();
        broadcasting = intent != null;
        if (intent != null) {
            context.sendOrderedBroadcast(intent, null);
            onMain(new Runnable() {
                @Override
                public void run() {
                    sendNextBroadcast(context);
                }
            });
        }
    }

    /** the notification for messages that arrive while no screen of the app is showing */
    private void notifyInBackground(Context context, EMMessage message) {
        if (!options.notifyBySoundAndVibrate || !options.showNotificationInBackground || EMChat.getInstance().isAppInForeground()) {
            return;
        }
        notifyCount++;
        notifyFrom.add(message.from);
        String title = null;
        String ticker = null;
        String text = null;
        int icon = 0;
        OnMessageNotifyListener listener = options.notifyListener;
        try {
            title = listener.onSetNotificationTitle(message);
            ticker = listener.onNewMessageNotify(message);
            text = listener.onLatestMessageNotify(message, notifyFrom.size(), notifyCount);
            icon = listener.onSetSmallIcon(message);
        } catch (RuntimeException e) {
            Log.w(TAG, "notify texts: " + e);
            title = null;
        }
        if (title == null) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            ticker = text = notifyCount + "条新消息";
        }
        Intent intent = options.notificationClickListener.onNotificationClick(message);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults((options.noticeBySound ? Notification.DEFAULT_SOUND : 0) | (options.noticedByVibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static int errorCode(IOException e) {
        return e instanceof ServerError ? ((ServerError) e).code : UNABLE_CONNECT_TO_SERVER;
    }

    private static JsonObject toJson(EMMessage message) {
        JsonObject json = new JsonObject();
        json.addProperty("msgId", message.msgId);
        json.addProperty("to", message.to);
        json.addProperty("type", message.type.name());
        json.addProperty("chatType", message.chatType.name());
        json.addProperty("time", message.msgTime);
        if (message.body instanceof TextMessageBody) {
            json.addProperty("text", ((TextMessageBody) message.body).getMessage());
        } else if (message.body instanceof FileMessageBody) {
            json.addProperty("url", ((FileMessageBody) message.body).remoteUrl);
            json.addProperty("fileName", ((FileMessageBody) message.body).fileName);
            if (message.body instanceof VoiceMessageBody) {
                json.addProperty("length", ((VoiceMessageBody) message.body).length);
            }
        }
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, Object> entry : message.attributes.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                attrs.addProperty(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                attrs.addProperty(entry.getKey(), (Integer) value);
            } else {
                attrs.addProperty(entry.getKey(), (String) value);
            }
        }
        json.add("attrs", attrs);
        return json;
    }

    private static EMMessage fromJson(JsonObject json) {
        EMMessage message = new EMMessage(EMMessage.Type.valueOf(json.get("type").getAsString()));
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        message.unread = true;
        message.msgId = json.get("msgId").getAsString();
        message.from = json.get("from").getAsString();
        message.to = json.get("to").getAsString();
        message.msgTime = json.get("time").getAsLong();
        message.chatType = EMMessage.ChatType.valueOf(json.get("chatType").getAsString());
        if (message.type == EMMessage.Type.TXT) {
            message.body = new TextMessageBody(json.get("text").getAsString());
        } else {
            FileMessageBody body;
            if (message.type == EMMessage.Type.VOICE) {
                body = new VoiceMessageBody();
                ((VoiceMessageBody) body).length = json.get("length").getAsInt();
            } else {
                body = new ImageMessageBody();
            }
            body.fileName = json.get("fileName").getAsString();
            body.remoteUrl = json.get("url").getAsString();
            File dir = message.type == EMMessage.Type.VOICE ? PathUtil.getInstance().getVoicePath() : PathUtil.getInstance().getImagePath();
            body.localUrl = new File(dir, message.msgId + "_" + body.fileName).getAbsolutePath();
            message.body = body;
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("attrs").entrySet()) {
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                message.attributes.put(entry.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                message.attributes.put(entry.getKey(), value.getAsInt());
            } else {
                message.attributes.put(entry.getKey(), value.getAsString());
            }
        }
        return message;
    }

    private static boolean download(FileMessageBody body) {
        try {
            HttpURLConnection connection = open("GET", body.remoteUrl);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(body.localUrl);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download " + body.remoteUrl + ": " + e.getMessage());
            return false;
        }
    }

    /** one call to the IM server; an answer other than 200 throws ServerError with its status */
    private static JsonObject call(String method, String path, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = open(method, SERVER + path);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, answer);
                in.close();
            }
            String text = new String(answer.toByteArray(), "UTF-8");
            if (status != 200) {
                throw new ServerError(status, path + ": " + status + " " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        return connection;
    }

    private static byte[] formBody(Map<String, String> form) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return text.toString().getBytes("UTF-8");
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** an answer of the IM server other than 200 */
    private static class ServerError extends IOException {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
