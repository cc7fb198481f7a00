package com.telvalin.lease.facecheck;

/**
 * 公安验证结果: similarity score of the photo to the ID photo, 0 to 100.
 */
public class FaceCheckResult {
    private final double score;

    public FaceCheckResult(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }
}
