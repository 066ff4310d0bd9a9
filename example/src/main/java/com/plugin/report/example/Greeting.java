// The example app's one class, to be found in the merged jar.
package com.plugin.report.example;

public class Greeting {
}
