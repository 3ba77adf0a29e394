/*
 * Routes events from a multiplexed server socket either to the channel's callback or to a request
 * waiting for its reply. Each incoming message is parsed into a frame, and frames whose protocol
 * is not Base or whose source is not User are dropped. Cmd frames run on the channel executor
 * through the callback, and the result or error goes back as a Reply frame on the same connection
 * id. Reply frames go into the queue that request() registered in the channel's pending map under
 * connection id, command id and sequence.
 */
package com.ralvivan;

import com.ralvivan.RpcChannel.MessageFrame;
import com.ralvivan.RpcChannel.MultiplexChannel;
import com.ralvivan.RpcChannel.Reply;
import com.ralvivan.RpcChannel.Responder;

import android.os.Parcel;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

class MultiplexListener implements LocalSocketHelper.LocalServer.ServerListener {

  final MultiplexChannel channel;

  MultiplexListener(MultiplexChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onData(final int id, byte[] data) {
    // parse throws IllegalArgumentException on short or malformed data, and nothing here catches
    // it.
    final MessageFrame frame = MessageFrame.parse(data);
    // Captures the connection id so the answer returns over the connection it came from. It copies
    // protocol, source, command id and seq from the request so the peer's pending lookup finds its
    // queue.
    Responder responder = new Responder() {

      @Override
      void respond(Reply reply, byte[] data) {
        MessageFrame response = MessageFrame.create(reply.frame.protocol,
            reply.frame.source, MessageFrame.MessageKind.Reply,
            reply.frame.id, reply.frame.seq, data, new byte[0]
            );
        byte[] arg0X = response.serialize();
        try {
          channel.link.send(id, arg0X);
        } catch (IOException e) {
          // A failed send is only printed, so the peer's request ends in a timeout.
          e.printStackTrace();
        }
      }
    };
    final Reply reply = new Reply(responder, frame);
    if (frame.protocol != MessageFrame.Protocol.Base) {
      return;
    }
    if (frame.source != MessageFrame.Source.User) {
      return;
    }
    switch (frame.kind) {
    case Cmd:
      if (channel.callback != null) {

        // The callback runs off the listener thread. Any exception it throws is sent back through
        // replyError instead of a result.
        channel.executor.submit(new Runnable() {
          @Override
          public void run() {
            Parcel param = Parcel.obtain();
            try {
              byte[] ret = channel.callback.onResponse(id, frame.id, frame.payload);
              reply.reply(ret);
            } catch (Exception e) {
              reply.replyError(e);
            } finally {
              param.recycle();
            }
          }
        });

      } else {
        // Without a callback the command gets no reply, so the requester times out.
        new Exception().printStackTrace();
      }
      break;
    case Reply:
      // Locks the same map that queueFor and findQueue lock, so delivery cannot race with
      // registering or removing a queue.
      synchronized (channel.pending) {
      HashMap<Integer, HashMap<Long, ArrayBlockingQueue<byte[]>>> method = channel.pending.get(id);
      if (method == null) {
        // A reply with no waiting queue is dropped, for example one that arrives after request()
        // timed out and removed its queue.
        return;
      }
      HashMap<Long, ArrayBlockingQueue<byte[]>> cmdMap = method.get(frame.id);
      if (cmdMap == null) {
        return;
      }
      ArrayBlockingQueue<byte[]> queue = cmdMap.get(frame.seq);
      if (queue == null) {
        return;
      }
      // add throws IllegalStateException if the queue already holds its 100 entries.
      queue.add(frame.payload);
      }
      break;
    }
  }

  @Override
  public void onAccepted(int id) {
    // callback is never null here, because the MultiplexTransport constructor rejects a null
    // callback.
    channel.callback.onOpened(id);
  }

  @Override
  public void onDisconnected(int id) {
    channel.callback.onClosed(id);
  }

  @Override
  public void onError(Exception error) {
    error.printStackTrace();
  }
}
