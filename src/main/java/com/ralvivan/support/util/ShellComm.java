/*
 * Runs a shell command as a child process and collects its output lines, and can also stream each
 * line to an Android Handler as it is read. Two pool tasks drain stdout and stderr at the same
 * time, each filling its own list. The calling thread waits for both tasks, releases the process,
 * and returns the stdout lines followed by the stderr lines. execShellWithHandler chooses how to
 * launch the command from the device model DeviceHub reports, while execShellSh always uses sh -c.
 * Debug logging is switched per calling thread through a shared map that setThreadDebug and
 * clearThreadDebug maintain.
 */
package com.ralvivan.support.util;

import android.os.Bundle;
import android.os.SystemClock;

import com.ralvivan.DeviceHub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class ShellComm {
    private static final String TAG = "CommShell";

    /**
     * Keyed by Thread, so an entry keeps its thread reachable until that same thread calls
     * clearThreadDebug. A missing entry means each method's own default applies.
     */
    private static final ConcurrentHashMap<Thread, Boolean> threadDebugFlags = new ConcurrentHashMap<Thread, Boolean>();


    public static final void setThreadDebug(boolean flag) {
        threadDebugFlags.put(Thread.currentThread(), flag);
    }

    public static final void clearThreadDebug() {
        threadDebugFlags.remove(Thread.currentThread());
    }

    public static final List<String> execShell(final String command) throws IllegalStateException {
        // Passes no Handler, so the output lines are only returned, not streamed.
        return execShellWithHandler(command, null);
    }

    public static final List<String> execShellWithHandler(final String command, final android.os.Handler handler) throws IllegalStateException {
        // The flag is read here on the calling thread, before the reader tasks start. The map is
        // keyed by thread, so pool threads would not find the caller's setting, and the tasks use
        // this captured value instead.
        final Boolean debug = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return isThreadDebug();
            }

            public Boolean isThreadDebug() {
                final Boolean ret = threadDebugFlags.get(Thread.currentThread());
                // A thread with no entry gets logging on in this method, whereas execShellSh
                // defaults to off.
                return null == ret ? true : ret;
            }
        }.isThreadDebug();

        if (debug)
            DebugLog.debug(TAG, "postShellComm :", command);

        long sysTime = 0;
        // sysTime is only taken when logging is on, which matches the elapsed-time log at the end,
        // since that log is also debug-only.
        if (debug)
            sysTime = SystemClock.elapsedRealtime();
        final AtomicReference<android.os.Handler> handlerRef = new AtomicReference<android.os.Handler>(handler);
        String[] cmds;
        // Both layouts put the command in the third slot. exec does not split an array argument,
        // so the launched program receives the command as one argument; with sh -c, the shell
        // parses it.
        switch (DeviceHub.getInstance().getDeviceModel()) {
            case Unknown:
            case ST327:
            case ST917:
            case ST908:
                cmds = new String[3];
                cmds[0] = "/system/bin/senteragent";
                // A fresh random UUID is generated on each call and passed as the launched
                // program's first argument.
                cmds[1] = UUID.randomUUID().toString();
                break;
            case ST306B:
            case ST317:
            case ST307:
            case ST907:
                cmds = new String[3];
                cmds[0] = "sh";
                cmds[1] = "-c";
                break;
            default:
                // Any other device model fails before a process is started, so the caller gets
                // IllegalStateException rather than an empty list.
                throw new IllegalStateException();
        }
        cmds[2] = command;
        final List<String> result = new ArrayList<String>();
        final List<String> inputString = new ArrayList<String>();
        final List<String> errorString = new ArrayList<String>();
        try {
            // If exec throws, the reader tasks and release are skipped, and the catch below leaves
            // the method returning an empty list.
            Process process = Runtime.getRuntime().exec(cmds);
            final BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            final BufferedReader errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Both streams are drained at the same time because a child can block on a full pipe
            // that nobody is reading, and the wait below would then never end.
            final Future<?> futureIn = ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String line = null;

                    try {
                        while ((line = br.readLine()) != null) {
                            if (null != line) {
                                if (debug)
                                    DebugLog.debug(TAG, "postShellComm :", command, ":", line);
                                final android.os.Handler handler = handlerRef.get();
                                if (null != handler) {
                                    // Every line, from stdout or stderr alike, is posted with what
                                    // = 1 and its text under the "Result" key. The Handler cannot
                                    // tell the two streams apart and receives lines in arrival
                                    // order, not in the order of the returned list.
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Result", line);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                // Only this task writes inputString. The caller reads it after
                                // futureIn.get returns, and that makes these additions visible
                                // without extra locking.
                                inputString.add(line);
                            }
                        }
                    } catch (IOException e) {
                        // A read error ends this stream's collection early, and lines already
                        // added are kept.
                        e.printStackTrace();
                        if (debug)
                            DebugLog.debug(TAG, "postShellComm :", command, ":", e.toString());
                    }

                }

            });

            final Future<?> futureErr = ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String line = null;
                    try {
                        while ((line = errbr.readLine()) != null) {
                            if (null != line) {
                                if (debug)
                                    DebugLog.debug(TAG, "postShellComm :err:", command, ":", line);
                                final android.os.Handler handler = handlerRef.get();
                                if (null != handler) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Result", line);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                errorString.add(line);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (debug)
                            DebugLog.debug(TAG, "postShellComm :err:", command, ":", e.toString());
                    }
                }
            });
            boolean interrupted = false;

            // keep waiting for both readers after an interrupt; restore the flag once they are done
            while (true) {
                try {
                    try {
                        futureIn.get();
                    } catch (ExecutionException e) {
                        // A failed task is only printed. The other stream is still awaited and its
                        // lines are kept.
                        e.printStackTrace();
                    }

                    try {
                        futureErr.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                    continue;
                }

                if (interrupted)
                    Thread.currentThread().interrupt();
                break;
            }
            // Runs only once both readers have reached end of stream. The exit status is never
            // read, so callers can judge success only from the output lines.
            release(process, br, errbr);

        } catch (IOException e1) {
            // Catches both a failed exec and an IOException thrown by release, and whatever lines
            // were gathered so far are still returned.
            e1.printStackTrace();
            if (debug)
                DebugLog.debug(TAG, "postShellComm :err:", command, ":", e1);
        }
        // Example: stdout lines a and b with stderr line e give [a, b, e], however the lines were
        // interleaved in time.
        result.addAll(inputString);
        result.addAll(errorString);
        if (debug)
            DebugLog.debug(TAG, "postShellComm :" + command + " completed:expensed "
                    + (SystemClock.elapsedRealtime() - sysTime) + "ms");
        // Never null: the list is empty when the command printed nothing or could not be started.
        return result;
    }

    /**
     * Closes the command's streams once both readers have reached their end, then destroys it.
     */
    private static void release(Process process, BufferedReader br, BufferedReader errbr) throws IOException {
        // destroy runs even when a close throws, and that exception then reaches the caller's
        // IOException handler.
        try {
            br.close();
            errbr.close();
            process.getOutputStream().close();
        } finally {
            process.destroy();
        }
    }

    /**
     * Uses the same reading, Handler and waiting scheme as execShellWithHandler, but always
     * launches sh -c whatever the device model. Threads without a setThreadDebug entry get debug
     * logging off here.
     */
    public static final List<String> execShellSh(final String command, final android.os.Handler handler)
            throws IllegalStateException {
        final Boolean debug = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return isThreadDebug();
            }

            public Boolean isThreadDebug() {
                final Boolean ret = threadDebugFlags.get(Thread.currentThread());
                return null == ret ? false : ret;
            }

        }.isThreadDebug();

        if (debug)
            DebugLog.debug(TAG, "postShellComm :", command);

        long sysTime = 0;
        if (debug)
            sysTime = SystemClock.elapsedRealtime();
        final AtomicReference<android.os.Handler> handlerRef = new AtomicReference<android.os.Handler>(handler);
        // There is no device-model branch here, so the command always reaches sh as the argument
        // after -c.
        String[] cmds = new String[3];
        cmds[0] = "sh";
        cmds[1] = "-c";
        cmds[2] = command;
        final List<String> result = new ArrayList<String>();
        final List<String> inputString = new ArrayList<String>();
        final List<String> errorString = new ArrayList<String>();
        try {
            Process process = Runtime.getRuntime().exec(cmds);
            final BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            final BufferedReader errbr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            final Future<?> futureIn = ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String line = null;

                    try {
                        while ((line = br.readLine()) != null) {
                            if (null != line) {
                                if (debug)
                                    DebugLog.debug(TAG, "postShellComm :", command, ":", line);
                                final android.os.Handler handler = handlerRef.get();
                                if (null != handler) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Result", line);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                inputString.add(line);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (debug)
                            DebugLog.debug(TAG, "postShellComm :", command, ":", e.toString());
                    }

                }

            });

            // stderr lines go to errorString, which is appended after every stdout line in the
            // returned list.
            final Future<?> futureErr = ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String line = null;
                    try {
                        while ((line = errbr.readLine()) != null) {
                            if (null != line) {
                                if (debug)
                                    DebugLog.debug(TAG, "postShellComm :err:", command, ":", line);
                                final android.os.Handler handler = handlerRef.get();
                                if (null != handler) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("Result", line);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                                errorString.add(line);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (debug)
                            DebugLog.debug(TAG, "postShellComm :err:", command, ":", e.toString());
                    }
                }
            });
            boolean interrupted = false;

            // keep waiting for both readers after an interrupt; restore the flag once they are done
            while (true) {
                try {
                    try {
                        futureIn.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    try {
                        futureErr.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                    continue;
                }

                if (interrupted)
                    Thread.currentThread().interrupt();
                break;
            }
            // As in the other variant, release follows the wait, so both streams have reached
            // their end before the readers are closed and the process is destroyed.
            release(process, br, errbr);

        } catch (IOException e1) {
            e1.printStackTrace();
            if (debug)
                DebugLog.debug(TAG, "postShellComm :err:", command, ":", e1);
        }
        // Example: stdout x and stderr y give [x, y]; a command that could not start gives an
        // empty list.
        result.addAll(inputString);
        result.addAll(errorString);
        if (debug)
            DebugLog.debug(TAG, "postShellComm :" + command + " completed:expensed "
                    + (SystemClock.elapsedRealtime() - sysTime) + "ms");
        return result;
    }


}
