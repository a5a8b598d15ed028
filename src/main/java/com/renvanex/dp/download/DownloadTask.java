/*
 * Downloads each Request of a DownloadBatch over HTTP GET into its temp file, then renames it to
 * the final path. processAll drives one request at a time: prepareFile claims the temp path in the
 * static TaskRegistry under a shared write lock and decides whether to resume, openConnection2
 * opens the stream and sets the expected size, and transferData copies bytes while saving resume
 * positions. Outcome codes go into request.retryCount, and every request is reported through the
 * batch listener at the end. paused and cancelled are polled between these steps and after each
 * read.
 */
package com.renvanex.dp.download;

import android.util.Log;

import com.renvanex.nb.log.Log2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadTask extends BaseTask {
    /**
     * Set by prepareFile when a matching resume record exists; selects append mode in transferData
     * and a Range header in openConnection2, and is cleared again by a 200 response.
     */
    private boolean resume = false;// 是否断点续传
    private boolean enabled = true;// 是否有效
    private boolean allowRename = false;// 是否允许重命名

    /**
     * Public so another thread can ask to stop; only handleInterrupt reads them, and pause wins
     * when both are set.
     */
    public boolean paused = false;// 是否暂停
    public boolean cancelled = false;// 是否取消

    /**
     * Static, so one lock is shared by every DownloadTask; prepareFile holds it while it checks
     * and registers a temp path, keeping two tasks from claiming the same file at once.
     */
    public static ReadWriteLock rwLock = new ReentrantReadWriteLock();// 可重入读写锁
    public static ReentrantReadWriteLock.WriteLock writeLock = (ReentrantReadWriteLock.WriteLock) rwLock
            .writeLock(); // 写锁
    /**
     * Must be set with setTaskGroup before run, which dereferences it.
     */
    private DownloadBatch taskGroup = null;
    /**
     * Opened by openConnection2 for the current request, then closed and nulled in processAll's
     * finally block after each request.
     */
    private InputStream inputStream = null;// 输入流
    private OutputStream outputStream = null;// 输出流
    private HttpURLConnection connection = null;// http连接对象
    private int retryCount = 3;// 重试次数
    private boolean fromStart = false;// 是否重新下载
    /**
     * Milliseconds: 600000 (10 minutes) between reads and 60000 (1 minute) to connect, applied to
     * each new connection.
     */
    public int readTimeout = 10 * 60 * 1000;
    public int connectTimeout = 60 * 1000;
    private boolean started = false;

    /**
     * Processes the batch in list order. The whole loop stops when a request is paused or
     * cancelled, when prepareFile refuses it, or when transferData returns false, which includes
     * empty, short and label-mismatch transfers; a non-200 connection or a DownloadException only
     * skips to the next request.
     */
    private void processAll() {
        // True means go on; the loop update resets it before each request, so only a false from
        // transferData ends the loop at the bottom check.
        boolean isStop = true;
        List tasks = taskGroup.getTasks();

        for (Iterator iterator = tasks.iterator(); iterator.hasNext(); isStop = true) {
            Request request = (Request) iterator.next();
            // Announces the request's uuid through CallbackHub.notifyMessage before any work
            // starts.
            taskGroup.onMessage(0, request.uuid);

            try {
                // 检查状态,若任务取消或者任务暂停返回true
                if (handleInterrupt(request))
                    break;
                // On false the request already carries 801 or 804 and was not registered.
                boolean prepare = prepareFile(request);
                if (!prepare)
                    break;
                setFromStart(true);
                if (handleInterrupt(request))
                    break;
                setFromStart(!fromStart);

                int connectSize = this.openConnection2(request);
                // openConnection2 returns only 200 or 500, or throws; on 500 the code is already
                // set, the temp file is kept and the next request starts.
                if (connectSize != 200) {
                    TaskRegistry.removeTask(request);
                    continue;
                }
                if (handleInterrupt(request))
                    break;
                isStop = transferData(request);

            } catch (DownloadException e) {
                // Codes from openConnection2 were already stored; those from transferData (800 or
                // 803) are stored only here. Once both offsets are set the folder's resume map is
                // written out, and the loop moves on because isStop is still true.
                request.retryCount = e.getErrorCode();
                if (request.startOffset != 0 && request.endOffset != 0) { // 若start，end不为0
                    ResumeRecords.clearRecord(request);
                }
                TaskRegistry.removeTask(request);
            } finally {
                // Closing per request keeps each iteration on its own connection; nulling the
                // fields keeps a later request that stops before connecting from closing a stale
                // stream.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        inputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null){
                    connection.disconnect();
                    connection = null;
                }

            }
            if (!isStop) {
                break;
            }
        }

        taskGroup.getTasks();

        // Every Request in the batch, including ones never reached after a break, is passed to
        // onStatus, which forwards it as event 2; listeners read the outcome from its retryCount.
        for (Object task : tasks) {
            taskGroup.onStatus(0, task);
        }
    }

    /**
     * This is checked between steps and after each read. Pause keeps the temp file and saves its
     * record through ResumeRecords.clearRecord (808), so the download resumes from there. Cancel
     * deletes the temp file and its record (807). True means the caller must stop.
     */
    private boolean handleInterrupt(Request request) {
        boolean flag = true;
        if (paused) {
            // Both branches unregister the temp path so a later task can claim it.
            TaskRegistry.removeTask(request);
            request.retryCount = 808;
            clearRecord(request); // 保存记录
        } else if (cancelled) {
            TaskRegistry.removeTask(request);
            request.retryCount = 807;
            cleanupTask(request); // 删除文件和记录
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Skips the write while either offset is still 0, for example before any connection has set
     * the expected size.
     */
    private void clearRecord(Request request) {
        if (request.startOffset != 0L && request.endOffset != 0L)
            ResumeRecords.clearRecord(request);
    }

    private void cleanupTask(Request request) {
        FileUtils.deleteFile(request);
        ResumeRecords.removeRecord(request);
    }

    /**
     * Same steps as cleanupTask: delete the temp file, then drop its resume entry, which writes
     * the map out when an entry existed.
     */
    private void cleanupFailed(Request request) {
        FileUtils.deleteFile(request);
        ResumeRecords.removeRecord(request);
    }

    /**
     * Null when no batch has been set.
     */
    private String[] fetchUrls() {
        return taskGroup == null ? null : taskGroup.getAllUrls();
    }

    /**
     * Decides under writeLock whether the request may proceed and whether to resume. Returns true
     * with the request registered in TaskRegistry, or false with 801 (path busy, no renaming) or
     * 804 (temp file not created). Every branch releases the lock exactly once before returning.
     */
    private boolean prepareFile(Request request) {
        boolean flag = false;
        writeLock.lock();
        File file = new File(request.finalPath);
        File file1 = new File(request.tempPath);
        // 如果任务队列中存在该任务，说明相同文件正在处理
        if (TaskRegistry.containsTask(request)) {
            Log.d("DownLoadProcess", "ifFileExist == true\u76f8\u540c\u6587\u4ef6\u6b63\u5728\u5904\u7406" +
                    Thread.currentThread());
            if (allowRename) {
                Log.d("DownLoadProcess", "ifFileExist == true\u76f8\u540c\u6587\u4ef6\u6b63\u5728\u5904\u7406, \u5141\u8bb8\u91cd\u547d\u540d" +
                        Thread.currentThread());
                // Kept because renameConflict rewrites request.tempPath and finalPath; replaceTask
                // takes it as the key to drop.
                String tempPath = request.tempPath;
                FileUtils.renameConflict(request, allowRename);
                // createFile also returns false when the renamed temp file already exists.
                if (!FileUtils.createFile(request)){
                    request.retryCount = 804;
                    writeLock.unlock();
                } else {
                    TaskRegistry.replaceTask(tempPath, request);
                    resume = false;
                    writeLock.unlock();
                    flag = true;
                }
            } else {
                Log.d("DownLoadProcess", "ifFileExist == true\u76f8\u540c\u6587\u4ef6\u6b63\u5728\u5904\u7406\uff0c\u4e0d\u5141\u8bb8\u91cd\u547d\u540d" +
                        Thread.currentThread());
                request.retryCount = 801;
                writeLock.unlock();
            }
        } else {

            // Resume only when a record exists and equals the temp file's length: recorded 4096
            // with a 4096-byte file sets endOffset 4096 and later sends bytes=4096-; a 5000-byte
            // file gives resume false, and transferData truncates it.
            if (file1.exists()) { // 相同文件并没有正在被处理(任务队列中不存在该任务)，但存在备份文件
                Log.d("DownLoadProcess", "ifFileExist == false\u76f8\u540c\u6587\u4ef6\u6ca1\u6709\u88ab\u5904\u7406\uff0c\u91cd\u547d\u540d\u6587\u4ef6\u5b58\u5728" +
                        Thread.currentThread());
                long l3 = ResumeRecords.getRecordedLength(request);
                if (l3 != -1L) {
                    if (!ResumeRecords.isComplete(request, l3)) {
                        resume = false;
                    } else {
                        resume = true;
                        request.endOffset = l3;
                    }
                } else {
                    resume = false;
                }
                // 将该请求添加到任务队列中，说明任务依然在执行
                TaskRegistry.addTask(request);
                writeLock.unlock();
                flag = true;
            } else if (file.exists()) { // 相同文件没有被处理，但存在存储文件  allowRename为true,可以重命名,否则覆盖
                if (allowRename) {
                    Log.d("DownLoadProcess", "ifFileExist == false\u76f8\u540c\u6587\u4ef6\u6ca1\u6709\u88ab\u5904\u7406\uff0c\u5b58\u50a8\u6587\u4ef6\u5b58\u5728\uff0c\u5141\u8bb8\u91cd\u547d\u540d" +
                            Thread.currentThread());
                    String tempPath = request.tempPath;
                    FileUtils.renameConflict(request, allowRename);
                    if (!FileUtils.createFile(request)){
                        request.retryCount = 804;
                        writeLock.unlock();
                    } else {
                        TaskRegistry.replaceTask(tempPath, request);
                        resume = false;
                        writeLock.unlock();
                        flag = true;
                    }
                } else {
                    Log.d("DownLoadProcess", "ifFileExist == false\u76f8\u540c\u6587\u4ef6\u6ca1\u6709\u88ab\u5904\u7406\uff0c\u5b58\u50a8\u6587\u4ef6\u5b58\u5728\uff0c\u4e0d\u5141\u8bb8\u91cd\u547d\u540d\uff0c\u5c06\u8986\u76d6" +
                            Thread.currentThread());
                    // Overwrite case: the temp file is created by transferData's non-appending
                    // stream and later renamed onto the final path.
                    TaskRegistry.addTask(request);
                    resume = false;
                    writeLock.unlock();
                    flag = true;
                }

            } else {
                Log.d("DownLoadProcess", "ifFileExist == false\u76f8\u540c\u6587\u4ef6\u6ca1\u6709\u88ab\u5904\u7406\uff0c\u5b58\u50a8\u6587\u4ef6\u4e0d\u5b58\u5728" +
                        Thread.currentThread());
                // Also creates the baseName folder; false sets 804 and leaves the path
                // unregistered.
                if (!FileUtils.createFile(request)){
                    request.retryCount = 804;
                    writeLock.unlock();
                } else {
                    TaskRegistry.addTask(request);
                    resume = false;
                    writeLock.unlock();
                    flag = true;
                }
            }
        }
        return flag;
    }

    // 传输数据
    private boolean transferData(Request request) throws DownloadException {

        // Returns true only when the whole expected size arrived, passed the label check and was
        // moved to the final path; empty (500), short (810) and mismatched (806) transfers, pauses
        // and cancels return false, which stops processAll. Here request.startOffset holds the
        // expected total and request.endOffset the bytes counted so far.
        boolean flag = false;
        FileOutputStream output = null;
        try {
            BufferUtil bufferUtil = new BufferUtil();
            // Starts at 0 after a 200 response, or at the resumed position after a 206.
            long endOffset = request.endOffset;
            // Appending keeps the bytes already on disk before the Range offset; otherwise the
            // stream truncates the temp file.
            if (resume) {
                output = new FileOutputStream(request.tempPath, true);
            } else {
                output = new FileOutputStream(request.tempPath);
            }
            // 检查是否取消或者暂停
            if (handleInterrupt(request)) {
                return false;
            }
            boolean loop = true;
            int readBytes = 0, lastProgress = 0;

            // 每次最多读取8192字节到缓冲区，缓冲区将满时写入文件
            while ((readBytes = inputStream.read(bufferUtil.buffer, bufferUtil.usedBytes, 8 * 1024)) != -1) {
                endOffset += readBytes;
                bufferUtil.addUsed(readBytes);
                request.endOffset = endOffset;

                //刷新进度
                if ((request.endOffset * 100 / request.startOffset - lastProgress > 5) || (request.endOffset == request.startOffset)) {
                    lastProgress = (int) (request.endOffset * 100 / request.startOffset);
                    taskGroup.onProgress(request.uuid, request.endOffset, request.startOffset);
                }

                // 检查是否取消或者暂停
                if (handleInterrupt(request)) {
                    return false;
                }
                // 如果数据量满了
                if (bufferUtil.isNearlyFull()) {
                    output.write(bufferUtil.buffer, 0, bufferUtil.usedBytes);
                    output.flush();
                    request.endOffset = endOffset;

                    // 记录当前下载位置
                    ResumeRecords.saveRecord(request);

                    bufferUtil.allocate();
                    // loop turns false after any read, so at the check below it is still true only
                    // when the first read returned -1.
                    loop = false;

                } else {
                    loop = false;
                }
            }

            // An empty body unregisters the request with 500 and leaves the temp file in place.
            if (loop && readBytes == -1) { // 未读到任何数据（未进入以上循环）
                TaskRegistry.removeTask(request);
                request.retryCount = 500;
            } else {
                // 将缓冲区剩余数据写入文件
                output.write(bufferUtil.buffer, 0, bufferUtil.usedBytes);
                output.flush();
                output.close();
                request.endOffset = endOffset;
                // Complete when the bytes counted equal the expected size; a non-null label must
                // match the temp file through FileDigest.md5Matches before the move.
                if ((request.endOffset == request.startOffset)) {
                    if (request.label != null && !FileDigest.md5Matches(request.label, request.tempPath)) {
                        TaskRegistry.removeTask(request);
                        request.retryCount = 806;
                        cleanupFailed(request);
                    } else {
                        FileUtils.moveToFinal(request);
                        request.retryCount = 200;
                        ResumeRecords.removeRecord(request);
                        TaskRegistry.removeTask(request);
                        flag = true;
                    }
                } else {
                    TaskRegistry.removeTask(request);
                    request.retryCount = 810;
                    cleanupFailed(request);
                }
            }
        } catch (FileNotFoundException filenotfound) {
            throw new DownloadException(800, "file not exist");
        } catch (IOException ioexception) {
            throw new DownloadException(803, "stream read write error");
        } catch (Exception exception) {
            throw new DownloadException(803, exception.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            }
        }
        return flag;
    }

    // 开启连接
    private int openConnection2(Request request) throws DownloadException {
        // Returns 200 with inputStream open, or 500 with the code set; malformed URLs (802),
        // protocol errors (500), other I/O failures such as timeouts (803) and anything else (500)
        // are set on the request and thrown. request.token is used as the URL string.
        try {
            String token = request.token;
            URL url = new URL(token);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            connection.setConnectTimeout(connectTimeout);
            connection.setRequestProperty("Connection", "Keep-Alive");
            // Identity encoding keeps the body uncompressed, so Content-Length matches the bytes
            // written, which the size check in transferData relies on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestMethod("GET");
            if (request.queryString != null) {
                // queryString is sent as the Cookie header.
                connection.setRequestProperty("Cookie", request.queryString);
                Log2.verbose("DownLoadProcess", "cookie = "+request.queryString);
            }

            // 断点续传时设置请求范围
            if (resume) {
                // For endOffset 4096 this sends bytes=4096-.
                connection.setRequestProperty("RANGE", StringUtils.buildRangeHeader(request.endOffset));
            }

            connection.connect();
            Log2.verbose("DownLoadProcess", "connect success");

            // 根据响应码处理
            switch (connection.getResponseCode()) {

                case 200: // 下载文件大小
                    // The whole body came instead of the range, so the file is written from the
                    // start.
                    resume = false;
                    request.endOffset = 0;
                    request.startOffset = connection.getContentLength();
                    break;

                case 206: // 部分数据
                    // Expected total is the resume position plus the remaining length: 4096 + 6000
                    // = 10096. A 206 without resume falls through to the failure case.
                    if (resume) {
                        request.startOffset = request.endOffset + connection.getContentLength();
                        break;
                    }

                default: // 请求失败
                    request.retryCount = 500;
                    return 500;
            }
            int flag = 0;
            // workType 3 needs a set-cookie value of 1: s=1; Path=/ gives s=1, then 1, so the
            // download proceeds; a missing header leaves flag 0, and a non-numeric value throws
            // NumberFormatException, reported as 500.
            if (request.workType == 3){
                String cookieValue = connection.getHeaderField("set-cookie");
                if (cookieValue != null) {
                    if (cookieValue.contains(";")) {
                        String[] split = cookieValue.split(";");
                        if (split != null && split.length > 0 && split[0] != null) {
                            cookieValue = split[0];
                        }
                    }
                    String s = StringUtils.substringAfterLast(cookieValue, '=');
                    if (s != null)
                        flag = Integer.valueOf(s);
                }
                if (flag != 1) {
                    request.retryCount = 500;
                    return 500;
                }
            }
            // Stored only on success; processAll's finally closes it.
            inputStream = connection.getInputStream();
            return 200;

        } catch (MalformedURLException malformedurlexception) {
            request.retryCount = 802;
            throw new DownloadException(802, "url is error");
        } catch (ProtocolException procotolexception) {
            request.retryCount = 500;
            throw new DownloadException(500, "server is error");
        } catch (IOException ioexception) {
            Log2.verbose("DownLoadProcess", "connect error");
            request.retryCount = 803;
            throw new DownloadException(803, "IO exception");
        } catch (Exception exception) {
            request.retryCount = 500;
            throw new DownloadException(500, "server is error");
        }

    }

    public void setTaskGroup(DownloadBatch downloadbatch) {
        taskGroup = downloadbatch;
    }

    void setFromStart(boolean flag) {
        fromStart = flag;
    }

    @Override
    public String[] getUrls() {
        return fetchUrls();
    }

    @Override
    public void start() {
        // run executes later on the shared TaskManager executor, not on the caller's thread.
        TaskManager.executor.execute(this);
    }

    @Override
    public void run() {
        started = true;
        processAll();
        // Both branches pass the first request's uuid, since getFirstUrl and getAllUrls()[0] read
        // the same entry.
        if (taskGroup.getTaskCount() <= 1)
            DownloadRegistry.unregister(taskGroup.getFirstUrl());
        else
            DownloadRegistry.unregister(taskGroup.getAllUrls()[0]);
    }


}
