package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Collection;

/**
 * Sorting puts dependencies first. An instance sorts after any instance whose class its annotation
 * lists. Otherwise, unannotated instances come before annotated ones.
 */
public abstract class i<Result> implements Comparable {
    Context k;
    Fabric i;
    InitializationCallback<Result> l;
    IdManager m;

    InitializationTask<Result> j;
    final io.fabric.sdk.android.services.concurrency.DependsOn n;

    public i() {
        this.j = new InitializationTask<>(this);
        // n is null when the runtime class lacks the annotation, and x() reports that.
        this.n = this.getClass().getAnnotation(io.fabric.sdk.android.services.concurrency.DependsOn.class);
    }

    public abstract String a();

    public abstract String b();

    void a(Context context, Fabric controller, InitializationCallback<Result> callback, IdManager idManager) {
        this.i = controller;
        this.k = new FabricContext(context, this.b(), this.w());
        this.l = callback;
        this.m = idManager;
    }

    final void s() {
        this.j.executeOnExecutor(this.i.getExecutorService(), new Void[]{null});
    }

    protected boolean e_() {
        return true;
    }

    protected abstract Result i();

    protected void a(Result result) {
    }

    protected void b(Result result) {
    }

    protected IdManager t() {
        return this.m;
    }

    public Context u() {
        return this.k;
    }

    public Fabric v() {
        return this.i;
    }

    public String w() {
        // If b() returns "x" on a system with '/' as separator, this gives ".Fabric/x".
        return ".Fabric" + File.separator + this.b();
    }

    @Override
    public int compareTo(Object o) {
        return a((i) o);
    }

    /**
     * Returns 0 when neither depends on the other and both or neither carry the annotation.
     */
    public int a(i another) {
        byte ret = 0;
        if (this.b(another)) {
            ret = 1;
        } else if (another.b(this)) {
            ret = -1;
        } else if (this.x() && !another.x()) {
            ret = 1;
        } else if (!this.x() && another.x()) {
            ret = -1;
        }

        return ret;
    }

    boolean b(i another) {
        if (this.x()) {
            Class[] deps = this.n.value();
            int count = deps.length;

            for (int index = 0; index < count; ++index) {
                Class cls = deps[index];
                // Subclasses of a listed class count as dependencies too.
                if (cls.isAssignableFrom(another.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean x() {
        return this.n != null;
    }

    protected Collection<io.fabric.sdk.android.services.concurrency.Task> y() {
        return this.j.getDependencies();
    }
}
