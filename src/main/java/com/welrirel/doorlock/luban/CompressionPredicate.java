package com.welrirel.doorlock.luban;

public interface CompressionPredicate {
    /**
     * Determines if image compression is required
     *
     * @param path image path
     * @return A determination as to whether image compression is required
     */
    boolean apply(String path);
}
