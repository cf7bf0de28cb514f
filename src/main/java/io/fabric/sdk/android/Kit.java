/*
 * Base of a unit of startup work run by a Fabric controller. init must come first: it stores the
 * controller, the callback and the id manager, and wraps the context in a FabricContext built from
 * getIdentifier() and getPath(). initialize() then runs the kit's InitializationTask on the
 * controller's executor service, where the subclass's doInBackground and the optional pre, post
 * and cancel hooks come in. Kits sort among themselves by the classes named in their DependsOn
 * annotation.
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable {
    Context context;
    Fabric fabric;
    InitializationCallback<Result> initializationCallback;
    IdManager idManager;

    InitializationTask<Result> initializationTask;
    final io.fabric.sdk.android.services.concurrency.DependsOn dependsOnAnnotation;

    public Kit() {
        this.initializationTask = new InitializationTask<>(this);
        // dependsOnAnnotation is null when the runtime class lacks the annotation, and
        // hasDependsOnAnnotation() reports that.
        this.dependsOnAnnotation = this.getClass().getAnnotation(io.fabric.sdk.android.services.concurrency.DependsOn.class);
    }

    public abstract String a();

    public abstract String getIdentifier();

    void init(Context context, Fabric controller, InitializationCallback<Result> callback, IdManager idManager) {
        this.fabric = controller;
        this.context = new FabricContext(context, this.getIdentifier(), this.getPath());
        this.initializationCallback = callback;
        this.idManager = idManager;
    }

    /**
     * Reads fabric, so calling this before init throws a NullPointerException.
     */
    final void initialize() {
        this.initializationTask.executeOnExecutor(this.fabric.getExecutorService(), new Void[]{null});
    }

    protected boolean onPreExecute() {
        return true;
    }

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    protected IdManager getIdManager() {
        return this.idManager;
    }

    public Context getContext() {
        return this.context;
    }

    public Fabric getFabric() {
        return this.fabric;
    }

    public String getPath() {
        // If getIdentifier() returns "x" on a system with '/' as separator, this gives ".Fabric/x".
        return ".Fabric" + File.separator + this.getIdentifier();
    }

    /**
     * A non-Kit argument makes the cast throw ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByDependencies((Kit) o);
    }

    /**
     * A positive result puts this kit after the other in an ascending sort. Example: if A is
     * annotated with B's class and B has no annotation, A.compareByDependencies(B) is 1 and
     * B.compareByDependencies(A) is -1. With no direct dependency, an annotated kit still sorts
     * after an unannotated one; two unrelated kits that are both annotated, or neither, compare as
     * 0.
     */
    public int compareByDependencies(Kit another) {
        byte ret = 0;
        if (this.dependsOn(another)) {
            ret = 1;
        } else if (another.dependsOn(this)) {
            ret = -1;
        } else if (this.hasDependsOnAnnotation() && !another.hasDependsOnAnnotation()) {
            ret = 1;
        } else if (!this.hasDependsOnAnnotation() && another.hasDependsOnAnnotation()) {
            ret = -1;
        }

        return ret;
    }

    /**
     * Matches with isAssignableFrom, so a listed superclass or interface covers every kit of a
     * subtype.
     */
    boolean dependsOn(Kit another) {
        if (this.hasDependsOnAnnotation()) {
            Class[] deps = this.dependsOnAnnotation.value();
            int count = deps.length;

            for (int index = 0; index < count; ++index) {
                Class cls = deps[index];
                if (cls.isAssignableFrom(another.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean hasDependsOnAnnotation() {
        return this.dependsOnAnnotation != null;
    }

    protected Collection<io.fabric.sdk.android.services.concurrency.Task> getDependencies() {
        return this.initializationTask.getDependencies();
    }
}
