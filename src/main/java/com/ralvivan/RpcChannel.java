/*
 * Carries requests and replies over local sockets, either on one client link or on a server link
 * that addresses several connections by id. Each message is a MessageFrame: a fixed 28-byte
 * header, a Parcel-marshalled payload and a trailing tail. A request first registers a blocking
 * queue keyed by command and sequence (and by connection id for multiplex). It then sends a Cmd
 * frame and waits up to the timeout for the listener to put the matching Reply payload into that
 * queue, and it removes the queue afterwards. Incoming Cmd frames are answered on an executor, and
 * Reply writes the result or the exception into a Parcel that the requester reads back with
 * readException.
 */
package com.ralvivan;

import android.os.Parcel;
import android.os.RemoteException;

import com.ralvivan.SocketLinks.CommandLink;
import com.ralvivan.SocketLinks.MultiplexLink;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public class RpcChannel {
  private static final String TAG = "LpcSenterLcCs";

  /**
   * Enums are written by ordinal, so reordering or inserting constants changes the values on the
   * wire.
   */
  static final class MessageFrame {

    public static enum Protocol {
      Base
    }

    public static enum Source {
      Frame, User
    }

    public static enum MessageKind {
      Cmd, Reply
    }

    final Protocol protocol;
    final Source source;
    final int id;
    final MessageKind kind;
    /**
     * Paired with command id (and connection id) to match a reply to the request that sent it.
     */
    final long seq;
    final byte[] payload;
    /**
     * Bytes after the payload, carried through unchanged.
     */
    final byte[] tail;

    MessageFrame(Protocol protocol, Source source, MessageKind kind, int id, long seq, byte[] payload, byte[] tail) {
      this.protocol = protocol;
      this.source = source;
      this.kind = kind;
      this.id = id;
      this.seq = seq;
      this.payload = payload;
      this.tail = tail;

    }

    public static final MessageFrame parse(byte[] raw) {
      if (raw == null)
        throw new IllegalArgumentException();
      // 28 bytes is the header alone: four 4-byte ints, an 8-byte seq and a 4-byte payload length.
      if (raw.length < 28)
        throw new IllegalArgumentException();
      // header: protocol, source, kind, id (4 bytes each), seq (8 bytes), payload length (4 bytes)
      int protocol = ByteUtil.ByteUtils.toInt(ByteUtil.ByteUtils.subArray(raw, 0, 4));
      int source = ByteUtil.ByteUtils.toInt(ByteUtil.ByteUtils.subArray(raw, 4, 8));
      int kind = ByteUtil.ByteUtils.toInt(ByteUtil.ByteUtils.subArray(raw, 8, 12));
      int id = ByteUtil.ByteUtils.toInt(ByteUtil.ByteUtils.subArray(raw, 12, 16));
      long seq = ByteUtil.ByteUtils.toLong(ByteUtil.ByteUtils.subArray(raw, 16, 24));
      int payloadLength = ByteUtil.ByteUtils.toInt(ByteUtil.ByteUtils.subArray(raw, 24, 28));
      // The length must fit in what follows the header. For a 40-byte message, 12 is accepted and
      // 13 is rejected; anything past the payload becomes the tail.
      if (payloadLength < 0 || raw.length - 28 < payloadLength)
        throw new IllegalArgumentException();
      // Protocol has a single constant, so only ordinal 0 passes.
      if (protocol < 0 || protocol >= Protocol.values().length)
        throw new IllegalArgumentException();
      if (source < 0 || source >= Source.values().length)
        throw new IllegalArgumentException();
      if (kind < 0 || kind >= MessageKind.values().length)
        throw new IllegalArgumentException();

      byte[] payloadPure = ByteUtil.ByteUtils.subArray(raw, 28, 28 + payloadLength);
      Parcel in = Parcel.obtain();
      // The payload section is itself a marshalled Parcel holding one byte array, as written by
      // serialize. createByteArray reads it back and yields null if a null array was written.
      in.unmarshall(payloadPure, 0, payloadPure.length);
      in.setDataPosition(0);
      byte[] payload = in.createByteArray();
      if (payload != null) {
        payload = payload.clone();
      }
      in.recycle();

      // Empty when the payload runs to the end of the message.
      byte[] tail = ByteUtil.ByteUtils.subArray(raw, 28 + payloadLength, raw.length);

      return new MessageFrame(Protocol.values()[protocol], Source.values()[source], MessageKind.values()[kind], id, seq, payload, tail);
    }

    public static final MessageFrame create(Protocol protocol, Source source, MessageKind kind, int id, long seq, byte[] payload, byte[] tail) {
      return new MessageFrame(protocol, source, kind, id, seq, payload, tail);
    }


    public byte[] serialize() {
      byte[] ret = null;

      // The payload is marshalled first because the header records the marshalled size, not the
      // raw array length.
      Parcel out = Parcel.obtain();
      out.writeByteArray(payload);
      byte[] payloadPure = out.marshall();
      out.recycle();

      ret = ByteUtil.ByteUtils.builder()
          .append(ByteUtil.ByteUtils.toBytes(protocol.ordinal(), 4))
          .append(ByteUtil.ByteUtils.toBytes(source.ordinal(), 4))
          .append(ByteUtil.ByteUtils.toBytes(kind.ordinal(), 4))
          .append(ByteUtil.ByteUtils.toBytes(id, 4))
          .append(ByteUtil.ByteUtils.toBytes(seq, 8))
          .append(ByteUtil.ByteUtils.toBytes(payloadPure.length, 4))
          .append(payloadPure)
          .append(tail)
          .build()
          ;

      return ret;
    }
  }

  /**
   * Decides where a Reply is sent; each transport supplies one that writes to its own link.
   */
  static abstract class Responder {
    abstract void respond(Reply reply, byte[] ret);
  }

  /**
   * Binds a received Cmd frame to the Responder that sends its answer.
   */
  static final class Reply {
    private final Responder responder;
    final MessageFrame frame;

    public Reply(Responder responder, MessageFrame frame) {
      super();
      this.responder = responder;
      this.frame = frame;
    }

    public MessageFrame getFrame() {
      return frame;
    }

    /**
     * Writes a no-exception header and then the array. This is the layout request() reads with
     * readException followed by createByteArray.
     */
    public void reply(byte[] ret) {
      Parcel out = Parcel.obtain();
      out.writeNoException();
      out.writeByteArray(ret);
      byte[] outSer = out.marshall();
      out.recycle();
      responder.respond(Reply.this, outSer);
    }

    public void replyError(Exception e) {
      responder.respond(Reply.this, marshallException(e));
    }

    /**
     * Common system exceptions are replaced by a new instance of the same type whose message is
     * the original's full stack trace, so the requester sees that trace in the RemoteException
     * message. Other exceptions are written as they are.
     */
    public byte[] marshallException(Exception RETcode) {
      if (RETcode == null)
        throw new IllegalArgumentException();
      final String stackTrace = stackTraceOf(RETcode);

      final Exception e
      = RETcode instanceof SecurityException
      ? new SecurityException(stackTrace)
          : RETcode instanceof android.os.BadParcelableException
          ? new android.os.BadParcelableException(stackTrace)
              : RETcode instanceof IllegalArgumentException
              ? new IllegalArgumentException(stackTrace)
                  : RETcode instanceof NullPointerException
                  ? new NullPointerException(stackTrace)
                      : RETcode instanceof IllegalStateException
                      ? new IllegalStateException(stackTrace)
                          //-----------------------------↑系统定义异常部分↑-----------------------------------
                          : RETcode
                          ;
      Parcel in = Parcel.obtain();
      try {
        in.writeException(e);
        return in.marshall();
      } catch (Exception e2) {
        DebugLog.warn(TAG, "marshallException:获取返回序列时出错,重定义异常");
        return marshallError(stackTrace);
      } finally {
        in.recycle();
      }
    }

    public byte[] marshallError(String errorInfo) {
      final Exception ex = new IllegalStateException(errorInfo);
      Parcel in = Parcel.obtain();
      try {
        in.writeException(ex);
        return in.marshall();
      } finally {
        in.recycle();
      }
    }

    /**
     * Prints the trace into memory and decodes it with the platform default charset.
     */
    private String stackTraceOf(Exception e) {
      ByteArrayOutputStream ba = new ByteArrayOutputStream();

      PrintStream ps = new PrintStream(ba);

      e.printStackTrace(ps);

      ps.close();
      try {
        ba.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      return new String(ba.toByteArray());
    }
  }

  public static abstract class Transport {
    /**
     * Validates both arguments and always builds a ParcelTransport.
     */
    public static Transport create(String socketName, Callback callback) {
      if (socketName == null)
        throw new IllegalArgumentException();
      if (callback == null)
        throw new IllegalArgumentException();
      return new ParcelTransport(socketName, callback);
    }

    /**
     * Repeats the null checks so a subclass cannot be built without a socket name and callback.
     */
    Transport(String socketName, Callback callback) {
      if (socketName == null)
        throw new IllegalArgumentException();
      if (callback == null)
        throw new IllegalArgumentException();
    }

    public abstract boolean isConnected();

    public abstract boolean open();

    public abstract boolean isAlive();

    public abstract void close();

    public abstract boolean isReady();

    /**
     * timeOut is in milliseconds. A missing reply raises TimeoutException, and a reply carrying an
     * exception raises RemoteException.
     */
    public abstract byte[] request(int cmd, byte[] data, int timeOut) throws IOException, InterruptedException, TimeoutException, RemoteException;

    public static abstract class Callback {
      /**
       * Called on an executor thread for each incoming Cmd frame, with the command id and payload.
       * The returned array is sent back as the reply.
       */
      public abstract byte[] onRequest(int cmd, byte[] data);

      /**
       * Called when the link listener reports an error.
       */
      public abstract void onClosed();
    }
  }

  static final class ParcelTransport extends Transport {
    static final MessageFrame.Protocol protocol = MessageFrame.Protocol.Base;
    /**
     * Cached pool, so incoming commands can run on separate threads at the same time.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();
    private final CommandLink link;
    /**
     * The first request gets seq 1, and each later one gets the next value, so concurrent requests
     * with the same cmd use different queues.
     */
    private final AtomicLong sequence = new AtomicLong();
    final Transport.Callback callback;
    final Responder responder = new Responder() {

      @Override
      void respond(Reply reply, byte[] data) {
        MessageFrame response = MessageFrame.create(reply.frame.protocol,
            reply.frame.source, MessageFrame.MessageKind.Reply,
            reply.frame.id, reply.frame.seq, data, new byte[0]
            );
        byte[] arg0X = response.serialize();
        try {
          link.send(arg0X);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };

    public ParcelTransport(String socketName, Transport.Callback callback) {
      super(socketName, callback);

      this.callback = callback;
      // listener is declared further down, but field initializers run before this constructor
      // body, so it is already set here.
      this.link = CommandLink.create(socketName, listener);
    }

    @Override
    public boolean isConnected() {
      return link.isConnected();
    }

    @Override
    public synchronized boolean open() {
      // Throws unless the link reports ready; an IOException from opening returns false instead.
      if (!link.isReady())
        throw new IllegalStateException();
      boolean ret;
      try {
        link.open();
        ret = true;
      } catch (IOException e) {
        e.printStackTrace();
        ret = false;
      }

      return ret;
    }

    @Override
    public synchronized boolean isAlive() {
      return link.isAlive();
    }

    @Override
    public byte[] request(int cmd, byte[] data, int timeOut) throws IOException, InterruptedException, TimeoutException, RemoteException {
      // Refuses new requests once close() has shut the executor down.
      if (executor.isShutdown())
        throw new IllegalStateException();

      long seq = sequence.incrementAndGet();
      Parcel out = Parcel.obtain();
      try {
        // Registered before sending, so a reply that arrives at once still finds its queue.
        ArrayBlockingQueue<byte[]> queue = queueFor(cmd, seq);
        MessageFrame request = MessageFrame.create(MessageFrame.Protocol.Base, MessageFrame.Source.User, MessageFrame.MessageKind.Cmd, cmd, seq, data, new byte[0]);
        try {
          link.send(request.serialize());
        } catch (IOException e) {
          e.printStackTrace();
          throw e;
        }
        // Blocks for up to timeOut ms; with 500 it waits at most half a second.
        byte[] RETraw = queue.poll(timeOut, TimeUnit.MILLISECONDS);

        if (RETraw == null) {
          throw new TimeoutException();
        }
        out.unmarshall(RETraw, 0, RETraw.length);
        out.setDataPosition(0);
        try {
          // Rethrows any exception the other side wrote, wrapped in a RemoteException that carries
          // its message.
          out.readException();
        } catch (Exception e) {
          e.printStackTrace();
          throw new RemoteException(e.getMessage());
        }
        RETraw = out.createByteArray();
        if (RETraw == null) {
          return null;
        } else {
          return RETraw.clone();
        }
      } finally {
        out.recycle();
        // Always removes this request's queue, so any reply arriving later is dropped by the
        // listener.
        findQueue(cmd, seq);
      }
    }

    /**
     * Creates missing map levels and a queue of capacity 100, or returns the queue already
     * registered for this cmd and seq.
     */
    private ArrayBlockingQueue<byte[]> queueFor(int cmd, long seq) {
      synchronized (pending) {
      ArrayBlockingQueue<byte[]> ret;
      HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = pending.get(cmd);
      if (cmdMap == null) {
        cmdMap = new HashMap<Long, ArrayBlockingQueue<byte[]>>();
        pending.put(cmd, cmdMap);
      }
      ret = cmdMap.get(seq);
      if (ret == null) {
        ret = new ArrayBlockingQueue<byte[]>(100);
        cmdMap.put(seq, ret);
      }
      return ret;
      }
    }

    /**
     * Removes only the seq entry, leaving the per-command map in place even when it becomes empty.
     */
    private ArrayBlockingQueue<byte[]> findQueue(int cmd, long seq) {
      synchronized (pending) {
      ArrayBlockingQueue<byte[]> ret;
      HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = pending.get(cmd);
      if (cmdMap == null) {
        return null;
      }
      ret = cmdMap.get(seq);
      cmdMap.remove(seq);
      return ret;
      }
    }

    /**
     * Maps command id to sequence to reply queue. Every access synchronizes on this map.
     */
    final HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>> pending
    = new HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>>();

    private final LocalSocketHelper.LocalClient.Listener listener = new LocalSocketHelper.LocalClient.Listener() {
      public void onError(Exception error) {
        // Any link error is reported to the callback as closed.
        if (callback != null)
          callback.onClosed();
      }

      @Override
      public void onData(final byte[] data) {
        final MessageFrame frame = MessageFrame.parse(data);
        final Reply reply = new Reply(responder, frame);
        if (frame.protocol != MessageFrame.Protocol.Base) {
          // 协议错误
          return;
        }
        if (frame.source != MessageFrame.Source.User) {
          // 数据来源错误
          return;
        }
        switch (frame.kind) {
        case Cmd:
          if (callback != null) {
            executor.submit(new Runnable() {
              @Override
              public void run() {
                Parcel param = Parcel.obtain();
                try {
                  // The frame id is passed as the command number, and the callback's return value
                  // becomes the reply.
                  byte[] ret = callback.onRequest(frame.id, frame.payload);
                  reply.reply(ret);
                } catch (Exception e) {
                  reply.replyError(e);
                }
                param.recycle();
              }
            });

          } else {
            // 没有callback
            new Exception().printStackTrace();
          }
          break;
        case Reply:
          synchronized (pending) {
          // Looks up the queue under the same lock request() uses, and drops replies with no
          // waiting request.
          HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = pending.get(frame.id);
          if (cmdMap == null) {
            // 没有cmd地图
            return;
          }
          ArrayBlockingQueue<byte[]> queue = cmdMap.get(frame.seq);
          if (queue == null) {
            // 没有召回队列
            return;
          }
          queue.add(frame.payload);
          }

          break;
        }

      }
    };

    @Override
    public synchronized void close() {
      // shutdown lets running commands finish. The wait is 1000 × 1000 ms, i.e. 1,000,000 ms or
      // about 16.7 minutes, before the link closes. An interrupt while waiting is restored on the
      // thread.
      executor.shutdown();
      try {
        executor.awaitTermination(1000 * 1000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
      link.close();
    }

    @Override
    public boolean isReady() {
      return link.isReady();
    }
  }

  public static abstract class MultiplexTransport {
    /**
     * Validates both arguments and always builds a MultiplexChannel.
     */
    public static MultiplexTransport create(String socketName, MultiplexCallback callback) {
      if (socketName == null)
        throw new IllegalArgumentException();
      if (callback == null)
        throw new IllegalArgumentException();
      return new MultiplexChannel(socketName, callback);
    }

    MultiplexTransport(String socketName, MultiplexCallback callback) {
      if (socketName == null)
        throw new IllegalArgumentException();
      if (callback == null)
        throw new IllegalArgumentException();
    }

    public abstract void open() throws IOException;

    public abstract void close();

    public abstract int[] getIds();

    public abstract boolean isOpen();

    public abstract boolean isAlive();

    /**
     * id selects the connection that gets the Cmd frame; timeOut is in milliseconds.
     */
    public abstract byte[] request(int id, int cmd, byte[] data, int timeOut) throws RemoteException, InterruptedException, IOException, TimeoutException;

    public static abstract class MultiplexCallback {
      /**
       * Called by MultiplexListener for each incoming Cmd frame, with the connection id, command
       * id and payload.
       */
      public abstract byte[] onResponse(int id, int cmd, byte[] data);

      public abstract void onClosed(int id);

      /**
       * Called with the connection id when the server accepts a connection; onClosed is called
       * when that connection disconnects.
       */
      public abstract void onOpened(int id);
    }
  }

  static final class MultiplexChannel extends MultiplexTransport {
    final ExecutorService executor = Executors.newCachedThreadPool();
    final MultiplexLink link;
    private final AtomicLong sequence = new AtomicLong();
    final MultiplexCallback callback;
    /**
     * MultiplexListener only stores this reference here. It reads callback, executor, link and
     * pending later, when events arrive.
     */
    private final LocalSocketHelper.LocalServer.ServerListener listener = new MultiplexListener(this);

    public MultiplexChannel(String socketName, MultiplexCallback callback) {
      super(socketName, callback);

      this.callback = callback;
      this.link = MultiplexLink.create(socketName, listener);
    }

    @Override
    public synchronized void open() throws IOException {
      // Throws IllegalStateException unless the link already reports open; any IOException from
      // link.open reaches the caller.
      if (!link.isOpen())
        throw new IllegalStateException();
      link.open();
    }

    @Override
    public byte[] request(int id, int cmd, byte[] data, int timeOut) throws IOException, InterruptedException, TimeoutException, RemoteException {
      if (executor.isShutdown())
        throw new IllegalStateException();

      long seq = sequence.incrementAndGet();
      Parcel out = Parcel.obtain();
      try {
        // Keyed by connection id as well as cmd and seq, so replies from different connections
        // stay apart.
        ArrayBlockingQueue<byte[]> queue = queueFor(id, cmd, seq);
        MessageFrame request = MessageFrame.create(MessageFrame.Protocol.Base, MessageFrame.Source.User, MessageFrame.MessageKind.Cmd, cmd, seq, data, new byte[0]);
        try {
          link.send(id, request.serialize());
        } catch (IOException e) {
          e.printStackTrace();
          throw e;
        }
        byte[] RETraw = queue.poll(timeOut, TimeUnit.MILLISECONDS);

        if (RETraw == null) {
          throw new TimeoutException();
        }
        out.unmarshall(RETraw, 0, RETraw.length);
        out.setDataPosition(0);
        try {
          out.readException();
        } catch (Exception e) {
          e.printStackTrace();
          throw new RemoteException(e.getMessage());
        }
        RETraw = out.createByteArray();
        if (RETraw == null) {
          return null;
        } else {
          return RETraw.clone();
        }
      } finally {
        out.recycle();
        findQueue(id, cmd, seq);
      }
    }

    /**
     * Builds the missing levels of connection id, then cmd, then seq, and adds a queue of capacity
     * 100 when none exists.
     */
    private ArrayBlockingQueue<byte[]> queueFor(int id, int cmd, long seq) {
      synchronized (pending) {
      ArrayBlockingQueue<byte[]> ret;
      HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>> map = pending.get(id);
      if (map == null) {
        map = new HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>>();
        pending.put(id, map);
      }
      HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = map.get(cmd);
      if (cmdMap == null) {
        cmdMap = new HashMap<Long, ArrayBlockingQueue<byte[]>>();
        map.put(cmd, cmdMap);
      }
      ret = cmdMap.get(seq);
      if (ret == null) {
        ret = new ArrayBlockingQueue<byte[]>(100);
        cmdMap.put(seq, ret);
      }
      return ret;
      }
    }

    /**
     * Removes only the seq entry, leaving the connection and command maps in place.
     */
    private ArrayBlockingQueue<byte[]> findQueue(int id, int cmd, long seq) {
      synchronized (pending) {
      ArrayBlockingQueue<byte[]> ret;
      HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>> method = pending.get(id);
      if (method == null) {
        return null;
      }
      HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = method.get(cmd);
      if (cmdMap == null) {
        return null;
      }
      ret = cmdMap.get(seq);
      cmdMap.remove(seq);
      return ret;
      }
    }

    /**
     * Maps connection id to command id to sequence to reply queue. MultiplexListener locks this
     * same map when delivering replies.
     */
    final HashMap<Integer, HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>>> pending
    = new HashMap<Integer, HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>>>();

    @Override
    public synchronized void close() {
      // shutdownNow interrupts running commands and drops queued ones, unlike
      // ParcelTransport.close, which lets them finish.
      executor.shutdownNow();
      try {
        executor.awaitTermination(1000 * 1000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
      link.close();
    }

    @Override
    public int[] getIds() {
      return link.getIds();
    }

    @Override
    public boolean isOpen() {
      return link.isOpen();
    }

    @Override
    public boolean isAlive() {
      return link.isAlive();
    }
  }
}
