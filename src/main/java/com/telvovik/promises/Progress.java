/*
 * Holds a completed count, a total count and a description, all fixed at construction. There are
 * no setters, and nothing checks that the completed count stays within the total.
 */
package com.telvovik.promises;

public class Progress {
    public Progress(int completedCount, int totalCount, String description) {
        _completedCount = completedCount;
        _totalCount = totalCount;
        _description = description;
    }

    public final int getCompletedCount() {
        return _completedCount;
    }
    private int _completedCount;

    public final int getTotalCount() {
        return _totalCount;
    }
    private int _totalCount;

    public final String getDescription() {
        return _description;
    }
    private String _description;
}
