// Stand-in for Luban 1.1.x (not served): CompressionPredicate, true for a path that should be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
