/*
 * Provides a named lock that excludes other processes by binding an Android LocalServerSocket in
 * the abstract namespace: a bind fails while another socket holds the same name, so owning the
 * bound socket means owning the lock. SocketProcessLock uses two names: a gate name taken briefly
 * around each lock, unlock and probe sequence, and a mutex name kept bound for as long as the lock
 * is held. Its holdCount tracks nested holds per instance. ReentrantProcessLock puts a fair
 * ReentrantLock in front of one SocketProcessLock, so threads of one process queue locally and
 * only a thread's outermost hold binds or closes the socket. Timeouts are in milliseconds measured
 * with elapsedRealtime, and the non-interruptible variants keep retrying through interrupts and
 * restore the interrupt flag afterwards.
 */
package com.ralvivan;

import android.net.LocalServerSocket;
import android.os.SystemClock;

import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ProcessLock {

	/**
	 * Each call returns a new, independent lock. Instances with the same name, in this process or
	 * another, contend through the socket names.
	 */
	public static final ReentrantProcessLock createReentrant(String lockName) {
		return new ReentrantProcessLock(lockName);
	}

	public static final SocketProcessLock createSocket(String lockName) {
		return new SocketProcessLock(lockName);
	}

	public abstract void lock();

	/**
	 * Implementations return true if the lock was taken within timeoutMills; a timeout of 0 gives
	 * a single bind attempt per socket name.
	 */
	public abstract boolean tryLock(long timeoutMills);

	public abstract void unlock();

	public abstract void lockInterruptibly() throws InterruptedException;

	public abstract boolean tryLockInterruptibly(final long timeoutMills)
			throws InterruptedException;

	public abstract boolean isLocked();

	public abstract boolean isLockedHere();

	/**
	 * True when some other holder owns the mutex name; probing takes the gate name briefly.
	 */
	public abstract boolean isLockedByOthers();

	private static class ReentrantProcessLock extends ProcessLock {

		private final ProcessLock.SocketProcessLock socketLock;
		/**
		 * Fair, so waiting threads acquire in arrival order. Its hold count decides when the
		 * socket lock is taken and released.
		 */
		private final ReentrantLock threadLock = new ReentrantLock(true);

		private ReentrantProcessLock(String lockName) {
			this.socketLock = new SocketProcessLock(lockName);
		}

		/**
		 * 申请锁必定成功锁自动释放重试
		 */
		@Override
		public void lock() {
			// The result is ignored; with Long.MAX_VALUE the wait has no practical end.
			tryLock(Long.MAX_VALUE);
		}

		/**
		 * 申请锁在指定时间是否成功
		 * 
		 * @param timeoutMills
		 *            毫秒
		 */
		@Override
		public boolean tryLock(long timeoutMills) {
			final long lockStartRealTime = SystemClock.elapsedRealtime();
			// The pending interrupt is cleared first so tryLockInterruptibly does not throw at
			// once; the finally block restores it.
			boolean interrupted = Thread.interrupted();
			long remainingMills = timeoutMills;
			try {
				while (true) {
					try {
						// 最重复使用了线程锁的lockInterruptibly功能
						return tryLockInterruptibly(remainingMills);
					} catch (final InterruptedException e) {
						e.printStackTrace();
						interrupted = true;
						Thread.interrupted();
						// Each retry gets what is left of the original budget. For example, 5000
						// ms with an interrupt after 1200 ms retries with 3800 ms.
						remainingMills = timeoutMills
								- (SystemClock.elapsedRealtime() - lockStartRealTime);
						if (remainingMills <= 0) {
							Thread.currentThread().interrupt();
							return false;
						}
						continue;
					}
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}

		@Override
		public void lockInterruptibly() throws InterruptedException {
			tryLockInterruptibly(Long.MAX_VALUE);
		}

		@Override
		public boolean tryLockInterruptibly(
				final long timeoutMills) throws InterruptedException {
			final long lockStartRealTime = SystemClock.elapsedRealtime();

			// 检查线程的中断，如果线程被中断抛出异常并退出
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}

			// 首先试图获取线程锁
			if (!threadLock.tryLock()) {
				// The untimed tryLock above takes a free lock even ahead of queued threads. Only
				// when it fails does this timed, fair and interruptible wait run.
				if (!threadLock.tryLock(timeoutMills, TimeUnit.MILLISECONDS)) {
					return false;
				}
			}

			// A nested hold reuses the socket lock that the outer call already took. If that
			// socket lock is missing, the extra hold is undone before throwing.
			if (threadLock.getHoldCount() > 1) {
				if (!socketLock.isLockedHere()) {
					threadLock.unlock();
					throw new IllegalStateException("线程拥有了本地锁，锁定数大于1，但并没有获取到系统本地套接字锁");
				}
				return true;
			}

			// 当lockInterruptibly开始执行时的算起，timeoutMills毫秒后时间点A1
			long remainingMills = timeoutMills;
			// Time spent waiting for threadLock comes out of the budget. For example, 3000 ms with
			// 1000 ms already waited leaves 2000 ms for the socket. A timeout of 0 or less is
			// passed on unchanged.
			if (timeoutMills > 0) {
				remainingMills = timeoutMills - (SystemClock.elapsedRealtime()
						- lockStartRealTime);
				if (remainingMills <= 0) {
					threadLock.unlock();
					return false;
				}
			}

			// 此处使用系统锁的lockInterruptibly功能
			boolean locked = false;
			// The finally block also runs when the socket wait throws InterruptedException, so a
			// failed attempt never leaves threadLock held.
			try {
				locked = socketLock.tryLockInterruptibly(remainingMills);
			} finally {
				// 未获取到系统锁时释放线程锁
				if (!locked) {
					threadLock.unlock();
				}
			}
			return locked;

		}

		@Override
		public synchronized boolean isLocked() {
			if (isLockedHere()) {
				return true;
			}
			if (isLockedByOthers()) {
				return true;
			}
			return false;

		}

		@Override
		public synchronized boolean isLockedHere() {
			return socketLock.isLockedHere();
		}

		@Override
		public synchronized boolean isLockedByOthers() {
			return socketLock.isLockedByOthers();
		}

		/**
		 * Only the thread's last hold releases the socket; nested unlocks just lower the thread
		 * lock count.
		 */
		@Override
		public void unlock() {
			// 重入冲突控制，只允许持有锁的线程来释放锁
			if (!threadLock.isHeldByCurrentThread()) {
				throw new IllegalStateException("本线程并不拥有此锁");
			}

			// 当这是线程锁的最后一次持有时（锁定数是1）
			if (threadLock.getHoldCount() == 1) {
				// 释放系统锁
				socketLock.unlock();
			}
			threadLock.unlock();
		}

	}

	/**
	 * All public methods synchronize on the instance. While one thread waits in a lock call, every
	 * other call on the same instance waits too, including unlock and the isLocked queries. Holds
	 * are counted per instance, not per thread.
	 */
	private static class SocketProcessLock extends ProcessLock {

		private static final String TAG = "ReentrantProcessLock";
		private final String mutexName;
		private final String guardName;
		private final String lockName;
		/**
		 * Despite their names, lockSocket binds the gate name and is held only during lock, unlock
		 * and probe steps. guardSocket binds the mutex name and stays bound while the lock is
		 * held.
		 */
		private final AtomicReference<LocalServerSocket> lockSocket = new AtomicReference<LocalServerSocket>();
		private final AtomicReference<LocalServerSocket> guardSocket = new AtomicReference<LocalServerSocket>();
		/**
		 * Positive exactly when guardSocket is set and zero otherwise; the checks below throw
		 * IllegalStateException when this breaks.
		 */
		private int holdCount = 0;

		private SocketProcessLock(String lockName) {
			// Both names are derived from lockName, so any process using the same lockName
			// contends for the same sockets.
			this.mutexName = "MockMutexByLsc." + lockName;
			this.guardName = "MockMutexByLscG." + lockName;
			this.lockName = lockName;
		}

		@Override
		public synchronized void lock() {
			// The result is ignored, as in the reentrant version, and the debug line is logged
			// even if the lock was not taken.
			tryLock(Long.MAX_VALUE);
			DebugLog.debug(TAG, lockName + " lock");
		}

		/**
		 * 申请锁在指定时间是否成功
		 * 
		 * @param timeoutMills
		 *            毫秒
		 */
		@Override
		public synchronized boolean tryLock(long timeoutMills) {
			final long lockStartRealTime = SystemClock.elapsedRealtime();
			// Same interrupt-retry scheme as ReentrantProcessLock.tryLock, with the remaining
			// budget recomputed after each interrupt.
			boolean interrupted = Thread.interrupted();
			long remainingMills = timeoutMills;
			try {
				while (true) {
					try {
						// 最重复使用了线程锁的lockInterruptibly功能
						return tryLockInterruptibly(remainingMills);
					} catch (final InterruptedException e) {
						e.printStackTrace();
						interrupted = true;
						Thread.interrupted();
						remainingMills = timeoutMills
								- (SystemClock.elapsedRealtime() - lockStartRealTime);
						if (remainingMills <= 0) {
							Thread.currentThread().interrupt();
							return false;
						}
						continue;
					}
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}

		@Override
		public synchronized void lockInterruptibly() throws InterruptedException {
			tryLockInterruptibly(Long.MAX_VALUE);
		}

		@Override
		public synchronized boolean tryLockInterruptibly(
				long timeoutMills) throws InterruptedException {
			final long lockStartRealTime = SystemClock.elapsedRealtime();
			// 检查线程的中断，如果线程被中断抛出异常并退出
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}
			// Already held by this instance, so only the count grows and no socket is touched.
			if (this.guardSocket.get() != null) {
				if (this.holdCount <= 0) {
					throw new IllegalStateException();
				}
				this.holdCount++;
				return true;
			}
			// 首先试图加锁
			try {
				// Taking the gate first serializes this sequence with other processes' unlock and
				// probe steps on the same name.
				if (!tryCreateSocket(this.lockSocket, timeoutMills,
						this.guardName)) {
					return false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}

			// 当lockInterruptibly开始执行时的算起，timeoutMills毫秒后时间点A1
			if (timeoutMills > 0) {
				// The budget shrinks by the time spent waiting for the gate.
				timeoutMills -= (SystemClock.elapsedRealtime() - lockStartRealTime);
				if (timeoutMills <= 0) {
					releaseSocket(this.lockSocket, this.guardName);
					return false;
				}
			}

			try {
				// On failure or interrupt the gate is released, so other processes are not blocked
				// by a lock that was never taken.
				if (!tryCreateSocket(this.guardSocket, timeoutMills,
						this.mutexName)) {

					releaseSocket(this.lockSocket, this.guardName);
					return false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				releaseSocket(this.lockSocket, this.guardName);
				throw e;
			}

			// 至此成功锁定系统锁，持有系统守护锁，并且确认自己成功的守护锁
			releaseSocket(this.lockSocket, this.guardName);
			if (this.holdCount != 0) {
				throw new IllegalStateException();
			}
			this.holdCount++;
			return true;
		}

		@Override
		public synchronized boolean isLocked() {
			if (isLockedHere()) {
				DebugLog.debug(TAG, lockName + " isLocked:" + true);
				return true;
			}
			if (isLockedByOthers()) {
				DebugLog.debug(TAG, lockName + " isLocked:" + true);
				return true;
			}
			DebugLog.debug(TAG, lockName + " isLocked:" + false);
			return false;
		}

		@Override
		public synchronized boolean isLockedHere() {
			if (this.guardSocket.get() != null) {
				if (this.holdCount <= 0) {
					throw new IllegalStateException();
				}
				DebugLog.debug(TAG, lockName + " isLockedHere:" + true);
				return true;
			}
			if (this.holdCount != 0) {
				throw new IllegalStateException();
			}
			DebugLog.debug(TAG, lockName + " isLockedHere:" + false);
			return false;
		}

		@Override
		public synchronized boolean isLockedByOthers() {
			// A lock held by this instance is never reported as held by others.
			if (isLockedHere()) {
				DebugLog.debug(TAG, lockName + " isLockedByOthers:" + false);
				return false;
			}
			// The gate is awaited without practical limit, so the probe cannot run between another
			// process's gate-protected steps.
			acquireSocket(this.lockSocket, Long.MAX_VALUE, this.guardName);
			// A timeout of 0 gives one bind attempt: after a failure, the remaining time is 0
			// minus the elapsed time, which is not positive. A successful bind means nobody holds
			// the mutex, so it is closed straight away.
			boolean locked = acquireSocket(this.guardSocket, 0, this.mutexName);
			if (locked) {
				releaseSocket(this.guardSocket, this.mutexName);
			}
			releaseSocket(this.lockSocket, this.guardName);
			DebugLog.debug(TAG, lockName + " isLockedByOthers:" + !locked);
			return !locked;
		}

		@Override
		public synchronized void unlock() {
			if (this.guardSocket.get() == null) {
				throw new IllegalStateException();
			}
			if (this.holdCount <= 0) {
				throw new IllegalStateException();
			}
			// Only the last hold releases. The gate is taken first so that closing the mutex does
			// not interleave with another process's lock or probe sequence.
			if (--this.holdCount == 0) {
				acquireSocket(this.lockSocket, Long.MAX_VALUE, this.guardName);
				releaseSocket(this.guardSocket, this.mutexName);
				releaseSocket(this.lockSocket, this.guardName);
			}
			DebugLog.debug(TAG, lockName + " unlock");

		}

		/**
		 * Non-interruptible wrapper over tryCreateSocket, used by unlock and probing. Interrupts
		 * are logged and the full timeout is passed again on each retry, while the overall
		 * deadline is checked against the start time. The interrupt flag is restored at the end.
		 */
		private final static boolean acquireSocket(
				final AtomicReference<LocalServerSocket> socket,
				final long timeoutMills, final String socketName) {
			if (socket == null) {
				throw new IllegalArgumentException();
			}
			if (socket.get() != null) {
				throw new IllegalArgumentException();
			}
			if (socketName == null) {
				throw new IllegalArgumentException();
			}

			final long lockStartRealTime = SystemClock.elapsedRealtime();
			boolean interrupted = Thread.interrupted();
			try {
				while (true) {
					try {
						return tryCreateSocket(socket, timeoutMills, socketName);
					} catch (final InterruptedException e) {
						final String error = e.getMessage();
						DebugLog.debug(TAG, "ReentrantProcessLock:lsCreate:"
								+ error);
						interrupted = true;
						if ((timeoutMills - (SystemClock.elapsedRealtime() - lockStartRealTime)) <= 0) {
							Thread.currentThread().interrupt();
							return false;
						}
						continue;
					}
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}

		/**
		 * Binds the name repeatedly until it succeeds or the time runs out. The interrupt flag is
		 * checked only after a failed bind, so a free name is taken even by an interrupted thread.
		 */
		private final static boolean tryCreateSocket(
				final AtomicReference<LocalServerSocket> socket,
				final long timeoutMills, final String socketName)
				throws InterruptedException {
			if (socket == null) {
				throw new IllegalArgumentException();
			}
			if (socket.get() != null) {
				throw new IllegalArgumentException();
			}
			if (socketName == null) {
				throw new IllegalArgumentException();
			}

			final long timeStart = SystemClock.elapsedRealtime();
			final Thread currentThread = Thread.currentThread();
			while (true) {
				try {
					final LocalServerSocket ret = new LocalServerSocket(
							socketName);
					DebugLog.debug(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:"
							+ socketName + " ok");
					socket.set(ret);
					DebugLog.debug(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:"
							+ socketName + " ok     return");
					return true;
				} catch (IOException e) {

					DebugLog.error(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:"
							+ socketName + " " + e.getMessage());
					if (currentThread.isInterrupted()) {
						throw new InterruptedException();
					}
					if ((timeoutMills - (SystemClock.elapsedRealtime() - timeStart)) <= 0) {
						DebugLog.debug(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:"
								+ socketName + "  failed:" + e.getMessage());
						return false;
					}
					// A zero-length sleep gives almost no pause, so failed binds are retried in a
					// tight loop.
					SystemClock.sleep(0);
					continue;
				}
			}
		}

		/**
		 * Requires a held socket. close is retried until it succeeds and the reference is cleared
		 * only then, so a later acquire sees the slot empty.
		 */
		private final static void releaseSocket(
				final AtomicReference<LocalServerSocket> socket,
				final String socketName) {
			if (socket.get() == null) {
				throw new IllegalStateException();
			}
			while (true) {
				try {
					socket.get().close();
					socket.set(null);
					DebugLog.debug(TAG, socketName + " close:" + " ok");
					return;
				} catch (IOException e) {
					DebugLog.warn(TAG, socketName + " close:" + " "
							+ e.getMessage());
					SystemClock.sleep(0);
				}
			}
		}
	}

}
