/*
 * Hooks a HolderTransform into the Android app's transform pipeline and adds a holderJavaConfig
 * extension of type JavaConfig.
 */
package com.plugin.report

import com.android.build.gradle.AppExtension
import com.plugin.report.tran.HolderTransform

import org.gradle.api.Plugin
import org.gradle.api.Project

class HolderPlugin implements Plugin<Project> {

    private Project mProject

    @Override
    void apply(Project project) {
        System.out.println('============HolderPlugin============')
        // getByType fails the apply when no AppExtension exists, so the Android application plugin
        // has to be applied first.
        def android = project.extensions.getByType(AppExtension)
        android.registerTransform(new HolderTransform(project))
        project.extensions.create('holderJavaConfig', JavaConfig)
    }

}
