/*
 * Stand-in for the Facebook SDK's GameRequestContent: a plain builder holding the request's values.
 * putExtras writes them into the game-request intent (see GameRequestDialog): "title", "message",
 * "data", "object_id", "cta", "action_type", "filters" (strings, the enums by name) and "recipients",
 * "suggestions" (string array lists), each only when set.
 */
package com.facebook.share.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestContent {
    public enum ActionType {
        SEND, ASKFOR, TURN, INVITE
    }

    public enum Filters {
        APP_USERS, APP_NON_USERS, EVERYBODY
    }

    private String title;
    private String message;
    private String data;
    private String objectId;
    private String cta;
    private ActionType actionType;
    private Filters filters;
    private List<String> recipients;
    private List<String> suggestions;

    /**
     * The real class has no putExtras; this stub adds it for its own dialog.
     */
    public void putExtras(Intent intent) {
        if (title != null) intent.putExtra("title", title);
        if (message != null) intent.putExtra("message", message);
        if (data != null) intent.putExtra("data", data);
        if (objectId != null) intent.putExtra("object_id", objectId);
        if (cta != null) intent.putExtra("cta", cta);
        if (actionType != null) intent.putExtra("action_type", actionType.name());
        if (filters != null) intent.putExtra("filters", filters.name());
        if (recipients != null) intent.putStringArrayListExtra("recipients", new ArrayList<>(recipients));
        if (suggestions != null) intent.putStringArrayListExtra("suggestions", new ArrayList<>(suggestions));
    }

    public static class Builder {
        private final GameRequestContent built = new GameRequestContent();

        public Builder setTitle(String title) {
            built.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            built.message = message;
            return this;
        }

        public Builder setData(String data) {
            built.data = data;
            return this;
        }

        public Builder setObjectId(String objectId) {
            built.objectId = objectId;
            return this;
        }

        public Builder setCta(String cta) {
            built.cta = cta;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            built.actionType = actionType;
            return this;
        }

        public Builder setFilters(Filters filters) {
            built.filters = filters;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            built.recipients = recipients;
            return this;
        }

        public Builder setSuggestions(List<String> suggestions) {
            built.suggestions = suggestions;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change it; the
         * real builder makes a new GameRequestContent on each build.
         */
        public GameRequestContent build() {
            return built;
        }
    }
}
