package com.normerio.raffaele.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves files by path as a server that takes byte ranges does (OkDownload first asks for byte 0,
 * then for the rest), each body at most the given bytes per 100 ms.
 */
public final class FileDispatcher extends Dispatcher {
  private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
  private final Map<String, byte[]> files;
  private final int bytes;

  public FileDispatcher(Map<String, byte[]> files, int bytes) {
    this.files = files;
    this.bytes = bytes;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    byte[] content = files.get(request.getPath());
    if (content == null) {
      return new MockResponse().setResponseCode(404);
    }
    MockResponse response = new MockResponse().throttleBody(bytes, 100, TimeUnit.MILLISECONDS);
    Matcher range = RANGE.matcher(String.valueOf(request.getHeader("Range")));
    if (!range.matches()) {
      return response.setBody(new Buffer().write(content));
    }
    int from = Integer.parseInt(range.group(1));
    int to = range.group(2).isEmpty() ? content.length - 1 : Integer.parseInt(range.group(2));
    return response.setResponseCode(206)
        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + content.length)
        .setBody(new Buffer().write(content, from, to - from + 1));
  }
}
