/*
 * Carries one optional navigation argument, the screen title, in a raw HashMap under the key
 * "title". fromBundle reads it from a Bundle, toBundle writes it back only when present, and
 * Builder creates new instances or copies existing ones. equals, hashCode and toString all work
 * off that one entry. Both fromBundle and setTitle reject a null title, so when the key is present
 * its value is a non-null String.
 */
package com.landalia.developer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeveloperWebConfigFragmentArgs implements NavArgs {
    /**
     * When the key is missing, getTitle returns null despite its NonNull mark.
     */
    public final HashMap arguments = new HashMap();

    public DeveloperWebConfigFragmentArgs() {
    }

    private DeveloperWebConfigFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static DeveloperWebConfigFragmentArgs fromBundle(@NonNull Bundle bundle) {
        DeveloperWebConfigFragmentArgs __result = new DeveloperWebConfigFragmentArgs();
        // Set before reading so the bundle unparcels its contents with the loader that loaded this
        // class.
        bundle.setClassLoader(DeveloperWebConfigFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            String title;
            title = bundle.getString("title");
            if (title == null) {
                // A key present with a null value fails here, while an absent key just yields
                // empty arguments.
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("title", title);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
        return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || DeveloperWebConfigFragmentArgs.class != object.getClass()) {
            return false;
        }
        DeveloperWebConfigFragmentArgs that = (DeveloperWebConfigFragmentArgs) object;
        if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Gives 31 when the title is absent and 31 plus the title's hash otherwise, so instances
        // equal by title share a hash.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeveloperWebConfigFragmentArgs{"
                + "title=" + getTitle()
                + "}";
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Leaving out an absent key lets fromBundle(toBundle()) rebuild the same state.
        if (arguments.containsKey("title")) {
            String title = (String) arguments.get("title");
            __result.putString("title", title);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static class Builder {
        public final HashMap arguments = new HashMap();

        public Builder(DeveloperWebConfigFragmentArgs original) {
            // Copies the entries, so setTitle on the builder leaves the original instance
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public DeveloperWebConfigFragmentArgs build() {
            // The private constructor copies the builder's map again, so later setTitle calls do
            // not reach an already built instance.
            DeveloperWebConfigFragmentArgs result = new DeveloperWebConfigFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setTitle(@NonNull String title) {
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
