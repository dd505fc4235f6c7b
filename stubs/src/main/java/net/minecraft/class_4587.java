// Stand-in for Minecraft's MatrixStack (class_4587) and its entry (class_4665), over JOML.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Holds only the position matrix. Minecraft's entry also keeps a normal matrix, which pushes
     * and rotations update too.
     */
    public static final class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() { return positionMatrix; }
    }

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().positionMatrix))); }
    public void method_22909() { stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }
    public void method_22907(Quaternionf rotation) { stack.peek().positionMatrix.rotate(rotation); }
    public int depth() { return stack.size(); }
}
