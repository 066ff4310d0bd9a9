/*
 * Swaps in JarMergingInjectHook for each app variant's JarMergingTransform before any task runs.
 * After evaluation, each variant registers a task-graph listener. Once the graph is populated,
 * that listener rewrites the transform field of matching transform tasks. The project is kept in
 * mProject for the afterEvaluate closure, and one verbose StdLogger is shared by every hook that
 * gets created.
 */
package com.plugin.report

import com.android.build.api.transform.Transform
import com.android.build.gradle.AppExtension
import com.android.build.gradle.api.ApplicationVariant
import com.android.build.gradle.internal.pipeline.TransformTask
import com.android.build.gradle.internal.transforms.JarMergingTransform
import com.android.utils.ILogger
import com.android.utils.StdLogger
import com.plugin.report.jarhook.JarMergingInjectHook

import org.apache.commons.lang.reflect.FieldUtils
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.execution.TaskExecutionGraph
import org.gradle.api.execution.TaskExecutionGraphListener

import java.lang.reflect.Field

class RouterJarMergingPlugin implements Plugin<Project> {

    private Project mProject

    @Override
    void apply(Project project) {
        System.out.println('===============plugin==router=========')
        mProject = project
        StdLogger logger = new StdLogger(StdLogger.Level.VERBOSE)
        // Looked up by name, so extension is only non-null when the Android plugin was applied
        // before this one.
        AppExtension extension = project.extensions.findByName("android")
        // Deferred so the build script's android block is configured before variants are walked.
        project.afterEvaluate {
            // all runs the closure for existing variants and any added later, so each variant gets
            // its own listener.
            extension.applicationVariants.all { ApplicationVariant appVariant ->
                inject(mProject, appVariant, logger)
            }
        }
    }

    // Swaps the JarMergingTransform of the variant's transform tasks for a JarMergingInjectHook
    private void inject(final Project project, final ApplicationVariant appVariant, final ILogger logger) {
        project.gradle.getTaskGraph().addTaskExecutionGraphListener(new TaskExecutionGraphListener() {
            @Override
            void graphPopulated(TaskExecutionGraph taskExecutionGraph) {
                // For variant debug this gives Debug. Matching below is a case-insensitive
                // substring test, so a task named fooDebugBar matches.
                String buildType = appVariant.name.capitalize()
                for (Task task : taskExecutionGraph.allTasks) {
                    if (task instanceof TransformTask) {
                        if (task.name.toLowerCase().contains(buildType.toLowerCase())) {
                            Transform transform = task.getTransform()
                            Field field = FieldUtils.getDeclaredField(TransformTask.class, "transform", true)
                            // Skipping tasks that already hold a JarMergingInjectHook keeps a
                            // second listener pass from wrapping a hook inside another hook.
                            if (transform instanceof JarMergingTransform && !(transform instanceof JarMergingInjectHook)) {
                                try {
                                    JarMergingInjectHook jarMergingHook = new JarMergingInjectHook(transform, logger)
                                    // The true flag forces access to the field, so the task runs
                                    // the hook in place of the original transform.
                                    FieldUtils.writeField(field, task, jarMergingHook, true)
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace()
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        })
    }
}
