/*
 * Uploads the files behind a task group's queued tasks by HTTP POST, one task after another on an
 * executor thread. run walks the group's task list. For each task, checkProgress holds a
 * class-wide write lock while it rejects tasks already registered in TaskStore or whose file is
 * missing, then registers the task. One of three senders is chosen by task type: a multipart form,
 * a raw body with a JSON reply, or a raw body with a key=value reply. Each sender streams the file
 * in 10 KB chunks, reports progress to the group, makes up to retryCount attempts and stores the
 * outcome in the task's errorCode. After the whole list is processed, each task's status is passed
 * back to the group.
 */
package com.renvanex.dp.download;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import com.renvanex.nb.log.Log2;
import org.json.JSONObject;

/**
 * A Serializable job that start() queues onto TaskManager2.executor, where run() drives the upload
 * of the attached group's tasks.
 */
public class UploadTask extends BaseJob implements Serializable
{

    /**
     * Static, so one lock is shared by every UploadTask instance. Only its write side is used
     * here, which makes the registration check in checkProgress mutually exclusive across all
     * upload jobs.
     */
    public static ReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * The cast relies on ReentrantReadWriteLock.writeLock() returning its nested WriteLock type.
     */
    public static WriteLock writeLock = (WriteLock)rwLock.writeLock();
    /**
     * Number of attempts per task, not extra retries. With 3, tryCount takes the values 0, 1 and
     * 2, and a failure at 2 (that is, retryCount - 1) sets the final error code.
     */
    private int retryCount = 3;
    /**
     * Timeouts are in milliseconds, so 60000 gives one minute each for connecting and for each
     * blocking read.
     */
    private int readTimeout = 60000;
    private int connectTimeout = 60000;
    /**
     * Supplies the task list and receives progress, message and status callbacks. It must be set
     * through setListener before start, because processQueue dereferences it immediately.
     */
    private TaskGroup taskCoordination = null;
    /**
     * Instance state shared by the three upload methods. Each attempt assigns a fresh connection
     * here, and each attempt's finally block disconnects it and clears it.
     */
    private HttpURLConnection connection = null;
    /**
     * Set to true when run begins.
     */
    private boolean running = false;
    /**
     * Decides whether a task may be uploaded and claims it. It returns false with errorCode 801 if
     * TaskStore already holds the task, false with 800 if no file exists at info.path, and
     * otherwise true after registering the task.
     */
    private boolean checkProgress(DownloadTask2 info)
    {
        // The check and the register call must happen under the same lock. Otherwise two jobs
        // could both see a task as unregistered and upload it twice.
        writeLock.lock();
        // Each early return unlocks before returning, because the lock is not released in a
        // finally block.
        if (TaskStore.isRegistered(info))
        {
            writeLock.unlock();
            info.errorCode = 801;
            return false;
        }
        File expectFile = new File(info.path);

        if (!expectFile.exists())
        {
            info.errorCode = 800;
            writeLock.unlock();
            return false;
        }

        // A totalBytes of -1 is filled in from the file size. For example, a 25600-byte file gives
        // a totalBytes of 25600, and that is the figure the senders later compare against the
        // bytes they wrote.
        if (info.totalBytes == -1)
        {
            info.totalBytes = expectFile.length();
        }

        // The caller, processQueue, unregisters the task after the upload method returns, so the
        // claim lasts only for this one upload.
        TaskStore.register(info);
        writeLock.unlock();
        return true;
    }

    /**
     * Sends the raw file bytes as the POST body and reads a short text reply. Success means the
     * text after the last '=' in the reply parses to 1.
     */
    private void uploadBinary(DownloadTask2 info)
    {

        OutputStream out = null;
        DataInputStream inputStream = null;
        // The reply buffer holds 1024 bytes, so any reply text beyond that is never read.
        byte[] buffer = new byte[1024];
        int resultLenth = 0;
        String resultString = "";
        int responseCode = -1;
        int ret = 0;

        // Each iteration is one attempt. A server reply or a short write ends the loop with break.
        // An exception retries until the last attempt, and only then sets a code that depends on
        // the exception type.
        for (int tryCount = 0; tryCount < retryCount; tryCount++)
        {
            try
            {
           
                // Every attempt builds a new URL and connection, so nothing from a failed attempt
                // is reused.
                URL url = new URL(info.sourceUrl);
                connection = (HttpURLConnection)url.openConnection();
                // The stored cookie is sent only when present. No Cookie header is set when it is
                // null.
                if (info.cookie != null)
                {
                	connection.setRequestProperty("Cookie",info.cookie);
                }
                // 允许输入输出流
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                // 使用POST方法
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                // 设置协议头
                connection.setRequestProperty("Connection", "Keep-Alive");
                // 连接
                connection.connect();
                // getOutputStream is fetched after connect() and before any reads, since the
                // request body must be fully written before the response can be requested.
                out = connection.getOutputStream();

                File fileIn = new File(info.path);

                // Opening the file can throw FileNotFoundException, which maps to errorCode 800 on
                // the last attempt.
                inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(fileIn)));
                byte[] data = new byte[10 * 1024];
                int len = 0;
                // Every chunk is flushed and reported right away, so onProgress sees running
                // totals. For a 25600-byte file it sees 10240, 20480 and 25600, assuming each read
                // fills the buffer as FileInputStream normally does.
                while ((len = inputStream.read(data, 0, 10*1024)) != -1)
                {
                    out.write(data, 0, len);
                    out.flush();
                    info.downloadedBytes += len;
                    taskCoordination.onProgress(info.uuid, info.downloadedBytes, info.totalBytes);
                }
                inputStream.close(); 
                inputStream = null;
                out.flush();
                out.close();
                out = null;
                // This compares the bytes sent with the size recorded in checkProgress. If the
                // file changed size in between, the task fails with 500 without reading any
                // response and without another attempt.
                if (info.downloadedBytes != info.totalBytes)
                {
                    info.errorCode = 500;
                    info.lastError = null;
                    break;
                }
                
                Log2.verbose("UpLoadProcess", "getResponseCode start");
                // getResponseCode waits for the server's reply, so the read timeout governs how
                // long this call blocks.
                responseCode = connection.getResponseCode();
                Log2.verbose("UpLoadProcess", "getResponseCode finish");
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    InputStream inputnet = connection.getInputStream();

                    // The reply's set-cookie header is kept in errorMessage, where the caller can
                    // pick it up.
                    info.errorMessage = connection.getHeaderField("set-cookie");
 					
                    ret = 0;
                    // Reads at most 200 bytes per call until the 1024-byte buffer is full or the
                    // stream ends. Five reads of 200 give 1000 bytes, and then min(200, 24) reads
                    // the last 24.
                    while (resultLenth < buffer.length
                            && (ret = inputnet.read(buffer, resultLenth, Math.min(200, buffer.length - resultLenth))) != -1)
                    {
                        resultLenth = resultLenth + ret;
                    }
                    // The reply is decoded as ASCII, so any non-ASCII bytes are not preserved as
                    // characters.
                    String  ResultCodeIndex = new String(buffer, 0, resultLenth, "ASCII");
                    // 取 '=' 之后的结果值
                    resultString = StringUtils.substringAfterLast(ResultCodeIndex,
                            '=');
                    int result;
                    // A null from substringAfterLast leaves result at 0, which falls through to
                    // the 500 branch.
                    if (resultString != null)
                    {
                        // A non-numeric value makes Integer.valueOf throw NumberFormatException.
                        // The generic Exception branch catches it, so on a non-final attempt the
                        // whole file is uploaded again.
                        result = Integer.valueOf(resultString.trim());
                    }
                    else
                    {
                        result = 0;
                    }
                    // Only a value of exactly 1 is treated as success and gives errorCode 200. Any
                    // other number gives 500.
                    if (result ==1)
                    {
                        info.errorCode = 200;
                        Log2.verbose("UpLoadProcess",
                                "server result success");
                    }
                    else
                    {
                        info.errorCode = 500;
                        Log2.warn("UpLoadProcess",
                                "server result error " +  result);
                    }
                }
                else
                {
                    info.errorCode = 500;
                    Log2.warn("UpLoadProcess",
                            "server responseCode error" + responseCode);
                }
                // An HTTP reply of any status, or any result value, ends the attempts here. Only
                // exceptions lead to another attempt.
                info.lastError = null;

                break;
            }
            catch (MalformedURLException e)
            {
                // The catch order is required: MalformedURLException, ProtocolException and
                // FileNotFoundException are all subclasses of IOException, so they must come
                // before it.
                Log2.warn("UpLoadProcess",
                        "MalformedURLException" + e.getMessage());
                // Example: with retryCount 3, failures at tryCount 0 and 1 reset progress and
                // loop, while a failure at tryCount 2 sets 802 and stops.
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 802;
                    break;
                }
                // Progress is reset before the next attempt, because the next attempt streams the
                // file again from its first byte.
                info.resetProgress();
            }
            catch (ProtocolException e)
            {
                Log2.warn("UpLoadProcess",
                        "ProtocolException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            catch (FileNotFoundException e)
            {
                Log2.warn("UpLoadProcess",
                        "FileNotFoundException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 800;
                    break;
                }
                info.resetProgress();
            }
            catch (IOException e)
            {
                Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 803;
                    break;
                }
                info.resetProgress();
            }
            catch (Exception e)
            {
                Log2.warn("UpLoadProcess", "Exception" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            finally
            {
                // 关闭连接以及截取对象
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    out = null;
                }
                // 输入流关闭
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    inputStream = null;
                }
                // Disconnecting in finally releases the socket on every path, including a break
                // from inside the try block, before the next attempt opens a new connection.
                if (connection != null)
                {
                    connection.disconnect();
                    connection = null;
                }
            }
        }

    }

    /**
     * Same transport as uploadBinary, but the reply is parsed as a JSON object. Success means its
     * "result" field equals 0, and "result_msg" is copied into info.data.
     */
    private void uploadWithJson(DownloadTask2 info)
    {
        int result;
        OutputStream out = null;
        DataInputStream inputStream = null;
        byte[] buffer = new byte[1024];
        String resultString = "";
        int ret = 0;

        for (int tryCount = 0; tryCount < retryCount; tryCount++)
        {
            try
            {
                
                
                URL url = new URL(info.sourceUrl);
                connection = (HttpURLConnection)url.openConnection();
                if (info.cookie != null)
                {
                	connection.setRequestProperty("Cookie",info.cookie);
                }
                // 允许输入输出流
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                // 使用POST方法
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                // 设置协议头
                connection.setRequestProperty("Connection", "Keep-Alive");

                // 连接
                connection.connect();
                out = connection.getOutputStream();
                // The file path is the one that checkProgress verified. The file can still
                // disappear before this point, in which case the FileNotFoundException branch
                // handles it.
                File fileIn = new File(info.path);
                inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(fileIn)));
                byte[] data = new byte[10 * 1024];
                int len = 0;
                while ((len = inputStream.read(data, 0, 10*1024)) != -1)
                {
                    out.write(data, 0, len);
                    out.flush();
                    info.downloadedBytes += len;
                    taskCoordination.onProgress(info.uuid, info.downloadedBytes, info.totalBytes);
                }
                inputStream.close();
                inputStream = null;
                out.flush();
                out.close();
                out = null;

                // The byte count is compared with totalBytes just as in uploadBinary, so a file
                // whose size changed fails with 500 after a single attempt.
                if (info.downloadedBytes != info.totalBytes)
                {
                    info.errorCode = 500;
                    info.lastError = null;
                    break;
                }

                Log2.verbose("UpLoadProcess", "getResponseCode start");
                // 获取返回数据 ， http 服务器端的返回结果
                int responseCode = connection.getResponseCode();
                Log2.verbose("UpLoadProcess", "getResponseCode finish");
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    InputStream inputnet = connection.getInputStream();

                    info.errorMessage = connection.getHeaderField("set-cookie");
                    int resultLenth = 0;
                    ret = 0;
                    while (resultLenth < buffer.length
                            && (ret = inputnet.read(buffer, resultLenth, Math.min(200, buffer.length - resultLenth))) != -1)
                    {
                        resultLenth = resultLenth + ret;
                    }
                    // A reply longer than 1024 bytes is cut at that limit, and the cut text will
                    // usually fail to parse in the next step.
                    resultString = new String(buffer, 0, resultLenth, "ASCII");
                    Log2.verbose("UpLoadProcess", "server resultString = " + resultString);

                    // If the text is not a JSON object, the JSONObject constructor throws a
                    // runtime exception. The generic Exception branch catches it, so the upload is
                    // repeated on a non-final attempt and ends with 500 on the last one.
                    JSONObject jsonObj = new JSONObject(resultString);
                    // optInt falls back to -1 when "result" is absent or is not a number, so a
                    // missing field counts as failure. For example, {"result":0,"result_msg":"ok"}
                    // gives errorCode 200 and sets data to "ok".
                    result = jsonObj.optInt("result", -1);
                    // optString returns an empty string when "result_msg" is absent, so info.data
                    // is always set once the reply has parsed.
                    resultString = jsonObj.optString("result_msg");
                    info.data = resultString;
                    if (result == 0)
                    {
                    	info.errorCode = 200;
                        Log2.verbose("UpLoadProcess", "server result success");
                    }
                    else
                    {
                        info.errorCode = 500;
                        Log2.warn("UpLoadProcess",
                                "server result error " + result + ", result_msg " + resultString);
                    }
                    
                }
                else
                {
                    info.errorCode = 500;
                    Log2.warn("UpLoadProcess",
                            "server responseCode error" + responseCode);
                }
                info.lastError = null;

                break;
            }
            catch (MalformedURLException e)
            {
                Log2.warn("UpLoadProcess",
                        "MalformedURLException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 802;
                    break;
                }
                info.resetProgress();
            }
            catch (ProtocolException e)
            {
                Log2.warn("UpLoadProcess",
                        "ProtocolException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            catch (FileNotFoundException e)
            {
                Log2.warn("UpLoadProcess",
                        "FileNotFoundException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 800;
                    break;
                }
                info.resetProgress();
            }
            catch (IOException e)
            {
                Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 803;
                    break;
                }
                info.resetProgress();
            }
            catch (Exception e)
            {
                Log2.warn("UpLoadProcess", "Exception" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            finally
            {
                // 关闭连接以及截取对象
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    out = null;
                }
                // 输入流关闭
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    inputStream = null;
                }
                if (connection != null)
                {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }

    /**
     * Attaches the group that supplies the tasks and receives callbacks. Call it before start,
     * because listUrls, processQueue and the senders all read this field.
     */
    public void setListener(TaskGroup taskCoordination)
    {
        this.taskCoordination = taskCoordination;
    }

    /**
     * Processes the group's tasks in list order, one at a time, then reports every task's status.
     * Tasks that are skipped or rejected are reported too, carrying whatever errorCode they
     * already hold.
     */
    private void processQueue()
    {
        List<DownloadTask2> tasks = taskCoordination.getTasks();
        for (DownloadTask2 task : tasks)
        {
            // 已取消的任务跳过
            if (task.errorCode == 809)
            {
                continue;
            }
            // The group is notified with message 1 before the task is checked, so it hears about
            // every task that is not skipped, even those checkProgress then rejects.
            taskCoordination.onMessage(1, task.uuid);
            // A false result leaves 800 or 801 in errorCode and skips both the upload and the
            // unregister call, since only a task that passed the check was registered.
            if (!this.checkProgress(task))
            {
                continue;
            }
            // Type 4 is sent as multipart, types 1 and 2 expect a JSON reply, and every other type
            // uses the raw-body sender.
            if (task.type == 4)
            {
                uploadMultipart(task);
            }
            else if (task.type == 1
                    || task.type == 2)
            {
                uploadWithJson(task);
            }
            else
            {
                uploadBinary(task);
            }
            // Unregistering after the upload returns lets the same task pass checkProgress again
            // later. Each upload method returns normally after recording its outcome, so this line
            // is reached for every task that was registered.
            TaskStore.unregister(task);
        }
        taskCoordination.getTasks();
        for (DownloadTask2 task : tasks)
        {
            // The status pass begins only after every upload has finished, so each onStatus call
            // sees the task's final errorCode.
            taskCoordination.onStatus(1, task);
        }
    }

    /**
     * Wraps the file in a single multipart/form-data part and treats any readable reply as
     * success. The raw reply text is stored in errorMessage.
     */
    private void uploadMultipart(DownloadTask2 info)
    {

        OutputStream out = null;
        DataInputStream inputStream = null;
        byte[] buffer = new byte[1024];
        int resultLenth = 0;
        String resultString = "";
        int ret = 0;

        for (int tryCount = 0; tryCount < retryCount; tryCount++)
        {
            try
            {
                
                
                URL url = new URL(info.sourceUrl);
                connection = (HttpURLConnection)url.openConnection();
                if (info.cookie != null)
                {
                	connection.setRequestProperty("Cookie",info.cookie);
                }
                // 允许输入输出流
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                // 使用POST方法
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                // 设置协议头
                connection.setRequestProperty("Connection", "Keep-Alive");
                // The boundary declared here must match the delimiter lines written into the body
                // below. In those lines it appears with two leading dashes, and the closing line
                // also ends with two dashes.
                connection.setRequestProperty("Content-type", "multipart/form-data;   boundary=---------------------------7dd132ea0880");
                // 连接
                connection.connect();
                // The stream is wrapped in DataOutputStream because writeBytes is used to emit the
                // part headers and delimiters as one byte per character.
                out = new DataOutputStream(connection.getOutputStream());

                File fileIn = new File(info.path);
                inputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(fileIn)));
                byte[] data = new byte[10 * 1024];
                // The filename sent in the part header is the full info.path, not just the file
                // name. The Content-Type written after it is always image/jpg, whatever the file
                // holds.
                String CONTENT_TYPE = "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + info.path + "\"" + "\r\n";

                ((DataOutputStream)out).writeBytes("-----------------------------7dd132ea0880" + "\r\n");

                ((DataOutputStream)out).writeBytes(CONTENT_TYPE);

                ((DataOutputStream)out).writeBytes("Content-Type: image/jpg" + "\r\n\r\n");

                // Unlike the other senders, the chunks are not flushed one by one. The data is
                // flushed only once, after the closing delimiter has been written.
                int len = 0;
                while ((len = inputStream.read(data, 0, 10 * 1024)) != -1)
                {
                    out.write(data, 0, len);
                    info.downloadedBytes += len;
                    taskCoordination.onProgress(info.uuid, info.downloadedBytes, info.totalBytes);
                }
                ((DataOutputStream)out).writeBytes("\r\n" + "-----------------------------7dd132ea0880--" + "\r\n");
                // downloadedBytes counts only the file bytes, not the headers or delimiters, so
                // the size check below still compares against the file length.
                inputStream.close();
                inputStream = null;
                out.flush();
                ((DataOutputStream)out).close();
                out = null;

                if (info.downloadedBytes != info.totalBytes)
                {
                    info.errorCode = 500;
                    info.lastError = null;
                    break;
                }

                Log2.verbose("UpLoadProcess", "getInputStream start");
                // The response status is never checked here. For error statuses,
                // HttpURLConnection.getInputStream throws an IOException, which leads to the
                // IOException branch and, on the last attempt, errorCode 803.
                InputStream inputnet = connection.getInputStream();
                Log2.verbose("UpLoadProcess", "getInputStream finish");
                ret = 0;
                while (resultLenth < buffer.length
                        && (ret = inputnet.read(buffer, resultLenth, Math.min(200, buffer.length - resultLenth))) != -1)
                {
                    Log2.verbose("UpLoadProcess", "inputnet.read");
                    resultLenth = resultLenth + ret;
                }
                Log2.verbose("UpLoadProcess", "inputnet.read finish");
                resultString = new String(buffer, 0, resultLenth, "ASCII");
                Log2.verbose("UpLoadProcess", "resultString = " + resultString);

                // The reply body goes into errorMessage, not data, and it is truncated to 1024
                // bytes.
                info.errorMessage = resultString;
                // Success is recorded whenever a reply could be read, whatever its content.
                info.errorCode = 200;
                info.lastError = null;
                break;
            }
            catch (MalformedURLException e)
            {
                Log2.warn("UpLoadProcess",
                        "MalformedURLException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 802;
                    break;
                }
                info.resetProgress();
            }
            catch (ProtocolException e)
            {
                Log2.warn("UpLoadProcess",
                        "ProtocolException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            catch (FileNotFoundException e)
            {
                Log2.warn("UpLoadProcess",
                        "FileNotFoundException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 800;
                    break;
                }
                info.resetProgress();
            }
            catch (IOException e)
            {
                Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 803;
                    break;
                }
                info.resetProgress();
            }
            catch (Exception e)
            {
                Log2.warn("UpLoadProcess", "Exception" + e.getMessage());
                if (tryCount >= retryCount - 1)
                {
                    info.errorCode = 500;
                    break;
                }
                info.resetProgress();
            }
            finally
            {
                // 关闭连接以及截取对象
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    out = null;
                }
                // 输入流关闭
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Log2.warn("UpLoadProcess", "IOException" + e.getMessage());
                    }
                    inputStream = null;
                }
                if (connection != null)
                {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }

    /**
     * Delegates to listUrls, so it returns the group's task ids, or null when no group is
     * attached.
     */
    @Override
    public String[] getUrls()
    {
        return this.listUrls();
    }

    /**
     * Runs this job asynchronously on the shared executor, so start returns before any upload
     * begins.
     */
    @Override
    public void start()
    {
        TaskManager2.executor.execute(this);
    }

    /**
     * Returns the task ids from the group and does not read the individual tasks' source URLs.
     */
    public String[] listUrls()
    {
        return taskCoordination != null ? taskCoordination.getTaskIds() : null;
    }

    /**
     * Entry point on the executor thread. All uploads and callbacks happen on that thread, one
     * after another.
     */
    @Override
    public void run()
    {
        // running is set before processing and is never set back to false in this class.
        running = true;
        this.processQueue();
    }

}
