/*
 * Empty marker type that TaskResult uses to refer to its producing task.
 */
package com.gartadex.download;

public interface NetTask {
}
