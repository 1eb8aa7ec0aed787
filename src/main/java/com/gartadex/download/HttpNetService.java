/*
 * Performs blocking HTTP GET, form POST and file download, with a new HttpClient for each call.
 * The outcome is stored as a TaskResult that getResult returns afterwards. Each request method
 * records the handler and tag first, so readResponse can post progress messages while it streams.
 * One instance keeps only the latest result, so it serves one request at a time and getResult
 * should follow the call.
 */
package com.gartadex.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.gartadex.upload.ProgressListener;

public class HttpNetService implements NetTask {
  /**
   * 处理网络线程的Handler
   */
  Handler handler;
  
  /**
   * Static, so switching it affects the clients created by every instance.
   */
  public static boolean useProxy = false;
  private TaskResult result = null;
  Object tag;
  ProgressListener progressListener = new ProgressForwarder(this);

  /**
   * 创建网络模块 HttpClient对象
   */
  private HttpClient createClient() {

    BasicHttpParams httpParams = new BasicHttpParams();
    // 10-second connect and read timeouts: a stalled server ends the request with an exception and
    // a -3 result.
    HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
    HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
    HttpProtocolParams.setHttpElementCharset(httpParams, HTTP.UTF_8);
    HttpClient client = new DefaultHttpClient(httpParams);
    client.getParams().setParameter(ClientPNames.COOKIE_POLICY,
        CookiePolicy.BROWSER_COMPATIBILITY);
    client.getParams().setParameter("Connection", "Keep-Alive");

    if (useProxy) {
      HttpHost proxy = new HttpHost("10.0.0.172", 80);
      client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }

    return client;
  }

  /**
   * http get回显数据
   */
  public int get(Handler evtHandler, Object tag, String url) {
    // Returns the instance hash code as a request id, or 0 when the request threw; the response
    // text or exception message becomes the result value.
    this.handler = evtHandler;
    this.tag = tag;
    try {
      HttpClient client = createClient();
      HttpGet get = new HttpGet(url);
      // The server may then gzip the body, and readResponse unwraps it based on the
      // Content-Encoding header.
      get.setHeader("Accept-Encoding", "gzip,deflate");
      String res = readResponse(client.execute(get), null);
      result = new TaskResult(this, 1, this.tag, this.hashCode(), res);
    } catch (Exception e) {
      result = new TaskResult(this, -3, this.tag, this.hashCode(), e.getMessage());
      return 0;
    }
    return this.hashCode();
  }

  /**
   * http post of a form body (name=value&...), as get() with the parameters out of the url
   */
  public int post(Handler evtHandler, Object tag, String url, String form) {
    this.handler = evtHandler;
    this.tag = tag;
    try {
      HttpClient client = createClient();
      HttpPost post = new HttpPost(url);
      post.setHeader("Accept-Encoding", "gzip,deflate");
      post.setEntity(new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED));
      String res = readResponse(client.execute(post), null);
      result = new TaskResult(this, 1, this.tag, this.hashCode(), res);
    } catch (Exception e) {
      result = new TaskResult(this, -3, this.tag, this.hashCode(), e.getMessage());
      return 0;
    }
    return this.hashCode();
  }

  /**
   * 文件下载到本地
   */

  public int download(Handler evtHandler, Object tag, String filename, String url) {
    this.handler = evtHandler;
    this.tag = tag;
    try {
      // Scans back to the last '/' to get the directory; for /sdcard/app/a.apk the path becomes
      // /sdcard/app/.
      int i = filename.length() - 1;
      while (i > 0 && filename.charAt(i) != '/')
        i--;
      String path = filename.substring(0, i + 1);

      File dir = new File(path);

      // Creates missing parent directories; a failure yields status -2, which TaskResult stores as
      // -1.
      if (!dir.exists() && !dir.mkdirs()) {
        result = new TaskResult(this, -2, this.tag, this.hashCode(), "Failed Create directory:" + dir);
        return 0;
      }

      HttpClient client = createClient();
      HttpGet get = new HttpGet(url);
      // Passing the file name makes readResponse stream the body to disk and return the name.
      readResponse(client.execute(get), filename);
      result = new TaskResult(this, 1, this.tag, this.hashCode(), filename);
    } catch (Exception e) {
      result = new TaskResult(this, -3, this.tag, this.hashCode(), e.getMessage());
      return 0;
    }
    return this.hashCode();
  }

  /**
   * Returns the latest stored result whatever tag is passed; if no request has run, it creates a
   * -1 result.
   */
  public TaskResult getResult(Object tag) {
    if (result == null)
      result = new TaskResult(this, -1, this.tag, this.hashCode(), "发送失败");
    if (!result.isSuccess())
      Log.e("HttpNetServiceS", "net failed:" + result.value);
    return result;
  }

  protected String readResponse(HttpResponse response, String fileName)
      throws Exception {
    int code = response.getStatusLine().getStatusCode();
    // Any status other than 200 throws, so the caller records a -3 result with text such as Server
    // response:404.
    if (code != HttpStatus.SC_OK)
      throw new Exception("Server response:" + code);
    boolean saveFile = (fileName != null);
    OutputStream binOut;
    if (saveFile) {
      File file = new File(fileName);
      if (!file.exists()) {
        if (!file.createNewFile())
          throw new Exception("Failed Create file:" + fileName);
      }
      // FileOutputStream truncates an existing file, so a repeated download overwrites it.
      binOut = new FileOutputStream(file);
    } else {
      binOut = new ByteArrayOutputStream();
    }
    HttpEntity entity = response.getEntity();
    long len = entity.getContentLength(), durLen = 0;
    InputStream inputStream = entity.getContent();
    try {
      Header hd[] = response.getAllHeaders();
      for (int i = 0; i < hd.length; i++) {
        // Wraps the stream once when any Content-Encoding header mentions gzip.
        if (hd[i].getName().equalsIgnoreCase("Content-Encoding")
            && hd[i].getValue().indexOf("gzip") >= 0) {
          inputStream = new GZIPInputStream(inputStream);
          break;
        }
      }
      byte[] temp = new byte[4096];
      int i;
      // report progress about every 5% of the content length
      long div = len / 20, divStep = div;
      while ((i = inputStream.read(temp)) != -1) {
        binOut.write(temp, 0, i);
        durLen += i;
        if (len > 0 && handler != null && durLen > div) {
          Message msg = Message.obtain(handler, 2, tag);
          msg.arg1 = (int) durLen;
          msg.arg2 = (int) len;
          msg.sendToTarget();
          div += divStep;
        }
      }
    } finally {
      // Closes both streams even when reading throws, so the file handle is released.
      inputStream.close();
      binOut.close();
    }
    // ByteArrayOutputStream.toString decodes with the platform default charset.
    return fileName == null ? binOut.toString() : fileName;
  }
}
