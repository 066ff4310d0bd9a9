/*
 * Hooks a RouterTransform into the Android app's transform pipeline and adds a routerJavaConfig
 * extension of type JavaConfig.
 */
package com.plugin.report

import com.plugin.report.tran.RouterTransform

import com.android.build.gradle.AppExtension

import org.gradle.api.Plugin
import org.gradle.api.Project

class RouterPlugin implements Plugin<Project> {

    private Project mProject

    @Override
    void apply(Project project) {
        System.out.println('============RouterPlugin============')
        // getByType fails the apply when no AppExtension exists, so the Android application plugin
        // has to be applied first.
        def android = project.extensions.getByType(AppExtension)
        android.registerTransform(new RouterTransform(project))
        project.extensions.create('routerJavaConfig', JavaConfig)
    }

}
