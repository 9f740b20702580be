/*
 * Static access point to one shared DraftCacheManager for review drafts. init must run first,
 * because the other methods call through the service field and a null field throws
 * NullPointerException. Each call returns the service's boolean or draft result unchanged.
 */
package com.application.zomato.user;

import android.content.Context;

public class UserServiceLocator {
    public static DraftCacheManager service;

    public static void init(Context context) {
        service = new DraftCacheManager(context);
    }

    public static boolean insertDraft(final ReviewDraft wrapper) {
        return service.saveDraft(wrapper);
    }

    public static ReviewDraft get(final int id) {
        return service.loadDraft(id);
    }

    /**
     * Despite its name, this call deletes the draft with this id through the service and returns
     * deleteDraft's result.
     */
    public static boolean hasUser(final long id) {
        return service.deleteDraft(id);
    }

    public static boolean updateDraft(final ReviewDraft user) {
        return service.updateDraft(user);
    }
}
