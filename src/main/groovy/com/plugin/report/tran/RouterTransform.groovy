/*
 * RouterPlugin's transform: hands the app's classes on unchanged to the next transform.
 */
package com.plugin.report.tran

import com.android.build.api.transform.*
import com.android.build.gradle.internal.pipeline.TransformManager
import com.android.utils.FileUtils

import org.gradle.api.Project

/**
 * Every directory and jar input is copied unchanged to the location the output provider gives for
 * its name, content types and scopes.
 */
class RouterTransform extends Transform {

    /**
     * The project argument is not used.
     */
    RouterTransform(Project project) {
    }

    @Override
    String getName() {
        'Router'
    }

    @Override
    Set<QualifiedContent.ContentType> getInputTypes() {
        TransformManager.CONTENT_CLASS
    }

    @Override
    Set<? super QualifiedContent.Scope> getScopes() {
        // The transform consumes the full project's classes, so each input must be written back
        // out or later transforms would not see it.
        TransformManager.SCOPE_FULL_PROJECT
    }

    @Override
    boolean isIncremental() {
        // Not incremental, so each run gets every input and copies all of them again.
        false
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
