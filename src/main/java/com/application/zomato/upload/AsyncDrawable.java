/*
 * A bitmap drawable that also keeps a weak link to the image-loading task that produced it. Code
 * holding the drawable can reach that task through getTask without keeping the task alive; getTask
 * returns null once the task has been collected.
 */
package com.application.zomato.upload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable
{

    final TagShare share;
    private final WeakReference taskRef;

    public TagShareImageLoadTask getTask()
    {
        return (TagShareImageLoadTask)taskRef.get();
    }

    public AsyncDrawable(TagShare tagshare, Resources resources, Bitmap bitmap, TagShareImageLoadTask imageloadtask)
    {
        super(resources, bitmap);
        share = tagshare;
        taskRef = new WeakReference(imageloadtask);
    }
}
