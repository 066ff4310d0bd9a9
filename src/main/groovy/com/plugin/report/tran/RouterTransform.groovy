/*
 * RouterPlugin's transform: hands the app's classes on unchanged to the next transform.
 */
package com.plugin.report.tran

import com.android.build.api.transform.Format
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Transform
import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.internal.pipeline.TransformManager
import com.android.utils.FileUtils

import org.gradle.api.Project

class RouterTransform extends Transform {

    private Project mProject

    RouterTransform(Project project) {
        mProject = project
    }

    @Override
    String getName() {
        return 'Router'
    }

    @Override
    Set<QualifiedContent.ContentType> getInputTypes() {
        return TransformManager.CONTENT_CLASS
    }

    @Override
    Set<? super QualifiedContent.Scope> getScopes() {
        return TransformManager.SCOPE_FULL_PROJECT
    }

    @Override
    boolean isIncremental() {
        return false
    }

    @Override
    void transform(TransformInvocation invocation) {
        def provider = invocation.outputProvider
        invocation.inputs.each { input ->
            input.directoryInputs.each {
                FileUtils.copyDirectory(it.file, provider.getContentLocation(it.name, it.contentTypes, it.scopes, Format.DIRECTORY))
            }
            input.jarInputs.each {
                FileUtils.copyFile(it.file, provider.getContentLocation(it.name, it.contentTypes, it.scopes, Format.JAR))
            }
        }
    }
}
