/*
 * Read-only description of a navigation destination: a name, a target class, and optionally either
 * a numeric id or a Bundle of extras.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Bundle;

public class NavigationTarget
{
    private String name;

    private int targetId;

    private Class targetClass;

    private Bundle extras;

    public NavigationTarget(String name, Class cls)
    {
        this.name = name;
        this.targetClass = cls;
        this.extras = null;
    }

    public NavigationTarget(String name, Class cls, Bundle extras)
    {
        this.name = name;
        this.targetClass = cls;
        this.extras = extras;
    }

    /**
     * This constructor leaves extras null, and the other two leave targetId at 0, so a target
     * carries either an id or extras, never both.
     */
    public NavigationTarget(String name, int id, Class cls)
    {
        this.name = name;
        this.targetId = id;
        this.targetClass = cls;
    }

    public String getName()
    {
        return name;
    }

    public int getTargetId()
    {
        return targetId;
    }

    public Class getTargetClass()
    {
        return targetClass;
    }

    public Bundle getExtras()
    {
        return extras;
    }
}
