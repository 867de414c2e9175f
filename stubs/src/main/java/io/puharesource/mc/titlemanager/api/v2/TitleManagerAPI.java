package io.puharesource.mc.titlemanager.api.v2;

/**
 * Stand-in for TitleManager's API type, which its plugin implements.
 */
public interface TitleManagerAPI {
}
