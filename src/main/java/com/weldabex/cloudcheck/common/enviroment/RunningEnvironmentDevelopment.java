/*
 * Development environment that substitutes the development default address when its url argument
 * is null.
 */
package com.weldabex.cloudcheck.common.enviroment;

public class RunningEnvironmentDevelopment extends BaseRunningEnvironmentDevelopment {


    public RunningEnvironmentDevelopment(String url) {
        super(url == null ? "https://dev.backend.example/api/" : url);
    }
}
