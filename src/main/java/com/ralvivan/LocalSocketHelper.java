/*
 * Wraps Android local sockets in a client and a server that exchange raw byte arrays through
 * listener callbacks. Each name gets a ProcessLock guard file: the server locks it to claim the
 * name, and a client connects only when the guard reports it is locked by others. The client runs
 * one daemon reader thread. The server runs an accept thread that registers each connection under
 * an integer id, plus a read thread that waits on all registered descriptors. Both wait through
 * selectReadable with one-second timeouts and treat a readable descriptor with nothing available
 * as a closed peer.
 */
package com.ralvivan;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.SerialPort;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

final public class LocalSocketHelper {
	/**
	 * connect sets readerThread and nothing resets it, so each instance connects once; a second
	 * connect, even after disconnect, throws IllegalStateException.
	 */
	final public static class LocalClient extends ClientBase {
		private final static String tag = "LcClientBase";

		final private String address;

		private Listener listener;

		/**
		 * 用于判断同名服务端是否已占用该地址。
		 */
		final private ProcessLock guard;

		/**
		 * 保证readingThread唯一的哨位。
		 */
		private Thread readerThread;

		/**
		 * 受readingThread管理。
		 */
		private LocalSocket socket;

		/**
		 * 
		 * @param address
		 *            LocalSocketAddress中的name
		 */
		LocalClient(String address, Listener listener) {
			if (address == null) {
				throw new IllegalArgumentException();
			}
			if (listener == null) {
				throw new IllegalArgumentException();
			}
			this.address = address;
			this.listener = listener;
			// The guard file name comes from the address alone, so a server and its clients using
			// the same name refer to the same lock file.
			this.guard = ProcessLock.createSocket(guardFileName(address));
		}

		/**
		 * 进入connected状态 <br>
		 * 若同名服务端未占用该地址，将马上抛出IOException，可以通过{@link #isGuardHeld()}判断。
		 * 
		 * @throws IOException
		 */
		synchronized public final void connect() throws IOException {
			DebugLog.debug(tag, "local client to" + address + " init invoking");
			if (this.readerThread != null)
				throw new IllegalStateException();
			// This is the precondition that a server has claimed the name. Without it, connect
			// fails at once with IOException rather than trying the socket.
			if (!this.isGuardHeld())
				throw new IOException();
			this.socket = new LocalSocket();
			try {
				this.socket.connect(new LocalSocketAddress(this.address));
			} catch (IOException e) {
				// The new socket is closed before rethrowing so that a failed connect leaves no
				// descriptor open; the caller still gets the original exception.
				try {
					this.socket.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				throw e;
			}
			DebugLog.debug(tag, "local client to" + this.address + " connected");
			// The thread works only on this captured socket, not on the field.
			final LocalSocket current = this.socket;
			this.readerThread = new Thread() {
				public void run() {
					DebugLog.trace(tag, address, "readingThread:", " launched");
					Thread thread = Thread.currentThread();
					try {
						InputStream i = current.getInputStream();
						FileDescriptor d = current.getFileDescriptor();
						while (true) {
							// Waits at most 1000 ms. A null result counts as a select failure and
							// ends the reader after logging the native errno. An empty array is a
							// timeout, which only leads to the interrupt check and another wait.
							FileDescriptor[] ds = selectReadable(1000, d);
							if (ds == null) {
								int errno = SerialPort.NativeFunctions.lastErrno();
								DebugLog.trace(tag, "select errno:" + errno);
								DebugLog.error(tag, address + "readingThread:" + "select 错误 " + errno);
								return;
							} else {
								// Checked after every select return, so an interrupt from
								// disconnect is noticed within about a second even when no data
								// arrives.
								if (thread.isInterrupted()) {
									DebugLog.debug(tag, address + "readingThread:" + "isInterrupted");
									return;
								}
								if (ds.length == 0) {
									continue;
								}
								int l = i.available();
								// A count of zero or less ends the reader.
								if (l <= 0) {
									DebugLog.debug(tag, address + "readingThread:" + " over");
									return;
								}
								// The buffer is sized to what is pending: with 5 bytes available,
								// one 5-byte array goes to onData. One sent message may therefore
								// reach the listener split over several calls, or joined with the
								// next.
								byte[] buffer = new byte[l];
								i.read(buffer);
								ByteUtil.DebugTrace.LogSink.dump(tag, "收到消息", buffer);
								if (listener != null) {
									listener.onData(buffer);
								}
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						// A failure that follows the interrupt from disconnect is expected and is
						// not reported; only failures while still running reach onError.
						if (!isInterrupted()) {
							if (listener != null) {
								listener.onError(e1);
							}
						}
					} finally {
						// Runs on every exit path, including select failure, interruption and end
						// of stream, so the socket never outlives its reader.
						try {
							current.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			// Daemon, so a client that is never disconnected does not keep the process's JVM
			// alive.
			this.readerThread.setDaemon(true);
			this.readerThread.start();
		}

		public boolean isGuardHeld() {
			return this.guard.isLockedByOthers();
		}

		/**
		 * @return 返回是否是第一次使用
		 */
		synchronized public boolean isNotStarted() {
			return this.readerThread == null;
		}

		/**
		 * 回报readingThread是否正常启动成功了。成功的标志是线程alive。<br>
		 * 可通过此判断pending状态还是running状态。
		 */
		synchronized final public boolean isRunning() {
			Thread thread = this.readerThread;
			// A thread that is alive but interrupted counts as not running, so this turns false as
			// soon as disconnect interrupts it, before the thread has ended.
			return thread != null && thread.isAlive() && !thread.isInterrupted();
		}

		/**
		 * 关闭socket，中断并等待readingThread结束。
		 */
		synchronized final public void disconnect() {
			DebugLog.trace(tag, "uninit()");
			try {
				// The socket is closed before the interrupt so that a pending read or select wakes
				// and fails; join then waits until the reader has finished.
				if (this.socket != null) {
					this.socket.close();
				}
				boolean hasInterrupted = false;
				while (true) {
					try {
						if (this.readerThread != null) {
							this.readerThread.interrupt();
							this.readerThread.join();
						}
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
						hasInterrupted = true;
					}
				}
				if (hasInterrupted) {
					Thread.currentThread().interrupt();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 发送同步数据。<br>
		 * 会等待数据发送完毕之后方返回。
		 * 
		 * @throws IOException
		 */
		synchronized final public void send(byte[] bs) throws IOException {
			if (this.socket == null)
				throw new IOException("not inited");
			ByteUtil.DebugTrace.LogSink.dump(tag, "send()", bs);
			// Synchronized with the other client methods, so two concurrent sends cannot
			// interleave their bytes on the stream.
			this.socket.getOutputStream().write(bs);
			this.socket.getOutputStream().flush();
		}

		/**
		 * 接口回调
		 * 
		 * @see #onData(byte[])
		 */
		public interface Listener {
			/**
			 * 收到数据
			 */
			public void onData(byte[] ds);

			/**
			 * 接收时错误
			 */
			public void onError(Exception e);
		}
	}

	/**
	 * Accepts many clients on one name, gives each an id, and reports data, arrivals and
	 * departures by id. start launches both worker threads. Because they are final fields and stop
	 * does not clear serverSocket, each instance can be started once.
	 */
	public final static class LocalServer {
		private final static String tag = "LcServerBase";
		private final String name;
		private ServerListener listener;

		final private ProcessLock guard;
		final protected ConnectionRegistry registry = new ConnectionRegistry();
		final private int pollIntervalMs;
		private LocalServerSocket serverSocket;
		final private Thread acceptThread = new Thread() {
			public void run() {
				DebugLog.debug(tag, "acceptingThread in");
				// start assigns serverSocket before starting this thread, so the snapshot is never
				// null here.
				LocalServerSocket server = serverSocket;
				int id = 0;

				/**
				 * preference to get the id that not in the hashmap,
				 * otherwise to get the id just increase from 0
				 */
				while (true) {
					LocalSocket client;
					try {
						/**
						 * it may block and dont care about synchronized
						 * problem
						 */
						client = server.accept();
						// The scan runs under the registry lock and only moves the counter up.
						// Example: ids 0 and 1 are connected and id is 0, so the scan reaches 2,
						// the client gets 2 and id becomes 3. If 0 later leaves, the next client
						// still gets 3.
						synchronized (registry) {
							while (true) {
								if (!registry.idToConnection.containsKey(id)) {
									break;
								} else {
									id++;
								}
							}
						}
						registry.add(client, id);
						DebugLog.debug(tag, "new client connected:" + id);
						listener.onAccepted(id);
						id++;
					} catch (IOException e1) {
						e1.printStackTrace();
						// stop interrupts this thread before closing the server socket, so the
						// accept failure that the close causes is not passed to onError.
						if (!isInterrupted()) {
							listener.onError(e1);
						}
						try {
							// Any accept failure ends accepting for good; the read thread keeps
							// serving clients already registered.
							server.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
						break;
					}
				}
			}
		};
		final private Thread readThread = new Thread() {
			public void run() {
				try {
					DebugLog.debug(tag, "readingThread in");
					while (true) {
						if (isInterrupted()) {
							break;
						}
						// A fresh copy is taken each round, so clients added by the accept thread
						// are watched from the next select on.
						FileDescriptor[] ds = registry.getDescriptors();
						if (ds == null || ds.length == 0) {
							// Sleeping on stop throws InterruptedException, which leads to clear.
							// The same interval paces the loop after timeouts and select failures,
							// and a value of 0 makes it loop without pausing.
							sleep(pollIntervalMs);
							continue;
						}
						ds = selectReadable(1000, ds);
						if (ds == null) {
							sleep(pollIntervalMs);
							continue;
						}
						if (ds.length == 0) {
							sleep(pollIntervalMs);
							continue;
						}
						for (int i = 0; i < ds.length; i++) {
							try {
								InputStream s = registry.getStreamByDescriptor(ds[i]);
								if (s == null) {
									continue;
								}
								// Readable with nothing available means the peer closed. The
								// callback runs first, while the id can still be found, then
								// remove closes the socket.
								if (s.available() <= 0) {
									listener.onDisconnected(registry.findIdByStream(s));
									registry.remove(s);
								} else {
									// assert 一定有值可读
									byte[] buffer = new byte[s.available()];
									s.read(buffer);
									ByteUtil.DebugTrace.LogSink.dump(tag, "读到一些数：", buffer);
									listener.onData(registry.findIdByStream(s), buffer);
								}
							} catch (IOException e) {
								e.printStackTrace();
								// The id is looked up again by descriptor; if the connection is
								// already gone, no disconnect callback is made.
								InputStream s = registry.getStreamByDescriptor(ds[i]);
								Integer id = registry.findIdByStream(s);
								if (id != null) {
									listener.onDisconnected(id);
								}
								registry.remove(s);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// On exit, every client socket is closed and all maps are emptied, so stopping
					// the server drops all clients.
					registry.clear();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
					registry.clear();
					return;
				}
			}
		};

		/**
		 * 
		 * @param name
		 *            至少应持有此socket者为单进程唯一。
		 */
		LocalServer(String name, int pollIntervalMs, ServerListener l) {
			if (name == null)
				throw new IllegalArgumentException();
			if (pollIntervalMs < 0)
				throw new IllegalArgumentException();
			if (l == null) {
				l.getClass();
			}
			this.name = name;
			this.pollIntervalMs = pollIntervalMs;
			this.listener = l;
			this.guard = ProcessLock.createSocket(guardFileName(this.name));
		}

		/**
		 * 连接是否被停止了， 不代表physicallyHealthy
		 */
		synchronized public boolean isStopped() {
			return serverSocket == null;
		}

		/**
		 * 开始监听，对于同名，只允许本进程使用，因此，如果已被其他进程占用，将马上抛出IOException。
		 * 
		 * @throws IOException
		 */
		synchronized final public void start() throws IOException {
			if (serverSocket != null) {
				throw new IllegalStateException();
			}
			if (listener == null) {
				throw new IllegalStateException();
			}
			// The guard is locked only after this check. If the server socket then cannot be
			// created, the lock is released so a later start can try again.
			if (this.guard.isLockedByOthers()) {
				throw new IOException();
			}
			this.guard.lock();
			try {
				serverSocket = new LocalServerSocket(name);
			} catch (IOException e) {
				this.guard.unlock();
				throw e;
			}
			acceptThread.start();
			readThread.start();
		}

		/**
		 * 取当前正在连接的所有设备id
		 * 
		 * @return 这些设备的id
		 */
		public int[] getConnectedIds() {
			Integer[] boxIds;
			synchronized (registry) {
				// The ids are copied under the registry lock; the returned array may be out of
				// date as soon as it is returned.
				Set<Integer> set = registry.idToConnection.keySet();
				/**
				 * 拷贝一份id，拷贝后的值随时可能过期。
				 */
				set.remove(null);
				boxIds = set.toArray(new Integer[0]);
			}
			int[] ids = new int[boxIds.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = boxIds[i];
			}
			return ids;
		}

		synchronized final public boolean isHealthy() {
			boolean flag = false;
			do {
				if (serverSocket == null) {
					break;
				}
				// A half-alive server, with one thread ended, is put right by stopping both
				// threads, after which this returns false.
				if (isAcceptAlive() != isReadAlive()) {
					stop();
				}
				if (!isAcceptAlive() || !isReadAlive()) {
					break;
				}
				flag = true;
			} while (false);
			return flag;
		}

		/*
		 * 目前没有发现close不能退出accept阻塞态的说法。 但此处再interrupt做保险。
		 */
		synchronized final public void stop() {
			// The accept thread is interrupted before the close so that its catch block sees the
			// flag and stays silent.
			acceptThread.interrupt();
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			readThread.interrupt();
			// Releasing the guard lets another owner claim the name.
			this.guard.unlock();
		}

		/**
		 * 向指定id的客户端发送数据
		 * 
		 * @throws IOException
		 */
		synchronized final public void sendTo(int id, byte[] bytes) throws IOException {
			OutputStream s = registry.getOutputStream(id);
			if (s == null) {
				// An unknown or already removed id gives IllegalStateException, not IOException.
				throw new IllegalStateException();
			}
			s.write(bytes);
			s.flush();
		}

		synchronized final public boolean isAcceptAlive() {
			return acceptThread.isAlive() && !acceptThread.isInterrupted();
		}

		synchronized final public boolean isReadAlive() {
			return readThread.isAlive() && !readThread.isInterrupted();
		}

		/**
		 * Four maps index the same Connection by socket, id, descriptor and input stream. add and
		 * remove change all four under this object's monitor, which keeps them in step; the accept
		 * thread and getConnectedIds take the same monitor.
		 */
		static final class ConnectionRegistry {
			HashMap<LocalSocket, Connection> socketToConnection = new HashMap<LocalSocket, LocalServer.ConnectionRegistry.Connection>();
			HashMap<Integer, Connection> idToConnection = new HashMap<Integer, LocalServer.ConnectionRegistry.Connection>();
			HashMap<FileDescriptor, Connection> descriptorToConnection = new HashMap<FileDescriptor, LocalServer.ConnectionRegistry.Connection>();
			HashMap<InputStream, Connection> streamToConnection = new HashMap<InputStream, LocalServer.ConnectionRegistry.Connection>();

			public synchronized void add(LocalSocket socket, int id) throws IOException {
				Connection value = new Connection(socket, id, socket.getFileDescriptor(), socket.getInputStream(), socket.getOutputStream());
				socketToConnection.put(socket, value);
				idToConnection.put(value.id, value);
				descriptorToConnection.put(value.descriptor, value);
				streamToConnection.put(value.input, value);
			}

			public synchronized Integer findIdByStream(InputStream stream) {
				if (streamToConnection.containsKey(stream)) {
					return streamToConnection.get(stream).id;
				} else {
					return null;
				}
			}

			/**
			 * A copied array is returned, so select works on a fixed set while connections come
			 * and go.
			 */
			public synchronized FileDescriptor[] getDescriptors() {
				Set<FileDescriptor> descriptors = descriptorToConnection.keySet();
				FileDescriptor[] fds = new FileDescriptor[descriptors.size()];
				int i = 0;
				for (FileDescriptor fd : descriptors) {
					fds[i] = fd;
					i++;
				}
				return fds;
			}

			public synchronized InputStream getStreamByDescriptor(FileDescriptor fd) {
				if (descriptorToConnection.containsKey(fd)) {
					return descriptorToConnection.get(fd).input;
				} else {
					return null;
				}
			}

			public synchronized OutputStream getOutputStream(int id) {
				if (idToConnection.containsKey(id)) {
					return idToConnection.get(id).output;
				} else {
					return null;
				}
			}

			/**
			 * An unknown stream is ignored. Otherwise the socket is closed and the entry is
			 * removed from all four maps.
			 */
			public synchronized void remove(InputStream stream) {
				Connection connection = streamToConnection.get(stream);
				if (connection == null) {
					return;
				} else if (connection != null && connection.socket != null) {
					try {
						connection.socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				socketToConnection.remove(connection.socket);
				idToConnection.remove(connection.id);
				descriptorToConnection.remove(connection.descriptor);
				streamToConnection.remove(connection.input);
			}

			public synchronized void clear() {
				Set<LocalSocket> set = socketToConnection.keySet();
				// Iterates over a copied array, so closing sockets does not disturb the key set
				// while it is walked.
				for (LocalSocket socket : set.toArray(new LocalSocket[] {})) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				socketToConnection.clear();
				idToConnection.clear();
				descriptorToConnection.clear();
				streamToConnection.clear();
			}

			private static final class Connection {
				private final LocalSocket socket;
				private final int id;
				private final FileDescriptor descriptor;
				private final InputStream input;
				private final OutputStream output;

				private Integer cachedHash;

				public Connection(LocalSocket socket, int id, FileDescriptor descriptor, InputStream input, OutputStream outputStream) {
					this.socket = socket;
					this.id = id;
					this.descriptor = descriptor;
					this.input = input;
					this.output = outputStream;
				}

				/**
				 * All four fields are final, so their summed hash is worked out once and cached.
				 */
				public int hashCode() {
					if (cachedHash == null) {
						cachedHash = this.descriptor.hashCode();
						cachedHash += this.input.hashCode();
						cachedHash += this.socket.hashCode();
						cachedHash += this.output.hashCode();
					}
					return cachedHash;
				}

				public boolean equals(Object any) {
					if (any == null) {
						return false;
					}
					// Comparing hashes first gives a quick rejection. Equality then needs the same
					// id and the very same descriptor, stream and socket objects.
					if (hashCode() != any.hashCode()) {
						return false;
					}
					if (!(any instanceof Connection)) {
						return false;
					}
					Connection another = Connection.class.cast(any);
					return this.descriptor == another.descriptor && this.id == another.id && this.input == another.input
							&& this.socket == another.socket && this.output == another.output;
				}
			}
		}

		public interface ServerListener {
			abstract void onData(int id, byte[] ds);

			abstract void onError(Exception e);

			abstract void onAccepted(int id);

			abstract void onDisconnected(int id);
		}
	}

	/**
	 * As used here: null means the select failed, an empty array means the timeout passed, and
	 * otherwise the ready descriptors are returned.
	 */
	protected final static FileDescriptor[] selectReadable(int timeoutMs, FileDescriptor... ds) {
		return SerialPort.select(timeoutMs, ds);
	}

	private static final String guardFileName(String name) {
		// For example, "abc" gives "abc___.guard", and null gives "null___.guard" through
		// String.valueOf.
		return new StringBuilder(String.valueOf(name)).append("___").append(".guard").toString();
	}

}
