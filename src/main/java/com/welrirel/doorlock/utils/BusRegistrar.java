/*
 * Registers annotated methods with BusUtils at run time by reading class files. register walks a
 * class and its superclasses. For each class, readBusMethods parses the bytecode with ASM and
 * collects every method that carries the Bus annotation, together with its tag, sticky flag,
 * thread mode, priority and first parameter. registerBus then passes each record to BusUtils
 * through reflection. A shared set of scanned class names keeps any class from being read twice.
 */
package com.welrirel.doorlock.utils;

import com.blankj.utilcode.util.BusUtils;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does at run time what utilcode's bus plugin does at build time: each method of a class marked
 * {@code @BusUtils.Bus} is registered with BusUtils under its tag, so BusUtils.post reaches it. The
 * annotation is kept in the class file only, so it is read from there. A class (and each of its
 * superclasses) is registered once; this must happen before its first BusUtils.register.
 */
public class BusRegistrar {
    /**
     * This is the annotation's type descriptor as it appears in class files, in the form
     * L…/BusUtils$Bus; with slashes in place of dots, and annotations are matched against it as a
     * plain string.
     */
    private static final String BUS_DESC = Type.getDescriptor(BusUtils.Bus.class);
    /**
     * Holds the names of classes already scanned; it is only touched inside the synchronized
     * register, so no other lock is needed.
     */
    private static final Set<String> registered = new HashSet<>();

    public static synchronized void register(Class<?> clazz) {
        // The walk stops at the first class whose name starts with android. or java., or after
        // Object, so framework superclasses are never scanned.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            // Reaching a class that was already scanned ends the whole walk, because that class's
            // superclasses were handled in the walk that added it; for example, after
            // register(Base), a call to register(Sub) scans Sub and stops at Base.
            if (!registered.add(c.getName())) {
                return;
            }
            for (BusMethod bus : readBusMethods(c)) {
                registerBus(bus);
            }
        }
    }

    /**
     * Any failure, such as the private method having a different signature, is logged and
     * swallowed, so the remaining methods are still registered.
     */
    private static void registerBus(BusMethod bus) {
        try {
            // getInstance and registerBus are private, which is why setAccessible is needed; both
            // are looked up again for every method that is registered.
            Method getInstance = BusUtils.class.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Method registerBus = BusUtils.class.getDeclaredMethod("registerBus", String.class, String.class,
                    String.class, String.class, String.class, boolean.class, String.class, int.class);
            registerBus.setAccessible(true);
            // The arguments follow the order of the eight-parameter signature above, with tag
            // first and priority last.
            registerBus.invoke(getInstance.invoke(null), bus.tag, bus.className, bus.funName, bus.paramType,
                    bus.paramName, bus.sticky, bus.threadMode, bus.priority);
        } catch (Exception e) {
            TbLog.e("bus register failed: " + bus.className + "#" + bus.funName + " " + e);
        }
    }

    private static List<BusMethod> readBusMethods(final Class<?> c) {
        final List<BusMethod> found = new ArrayList<>();
        // Class names map to resource paths by turning dots into slashes, so com.a.Main$Inner
        // becomes com/a/Main$Inner.class.
        String resource = c.getName().replace('.', '/') + ".class";
        // A null class loader means the bootstrap loader, so the system loader is used in its
        // place.
        ClassLoader loader = c.getClassLoader() != null ? c.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream in = loader.getResourceAsStream(resource)) {
            // When no class bytes are available, the class is treated as having no bus methods.
            if (in == null) {
                return found;
            }
            // Parsing flags of 0 keep the debug information, which visitLocalVariable needs to
            // find the parameter name.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(final int access, final String name, final String desc, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        private BusMethod bus;

                        @Override
                        public AnnotationVisitor visitAnnotation(String annotationDesc, boolean visible) {
                            // Other annotations are skipped by returning no visitor for them.
                            if (!BUS_DESC.equals(annotationDesc)) {
                                return null;
                            }
                            Type[] params = Type.getArgumentTypes(desc);
                            // The parameter type is the first argument's class name, or an empty
                            // string for a method with no arguments; any later arguments are
                            // ignored.
                            bus = new BusMethod(c.getName(), name, params.length == 0 ? "" : params[0].getClassName());
                            found.add(bus);
                            // Only values written in the annotation reach this visitor; omitted
                            // ones keep the BusMethod defaults of an empty tag, sticky false,
                            // thread mode POSTING and priority 0.
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object value) {
                                    if ("tag".equals(key)) {
                                        bus.tag = (String) value;
                                    } else if ("sticky".equals(key)) {
                                        bus.sticky = (Boolean) value;
                                    } else if ("priority".equals(key)) {
                                        bus.priority = (Integer) value;
                                    }
                                }

                                @Override
                                public void visitEnum(String key, String enumDesc, String value) {
                                    if ("threadMode".equals(key)) {
                                        // Enum values arrive as their constant name, such as MAIN,
                                        // and that name is what is passed on as the thread mode.
                                        bus.threadMode = value;
                                    }
                                }
                            };
                        }

                        @Override
                        public void visitLocalVariable(String varName, String varDesc, String signature, Label start, Label end, int index) {
                            // the first parameter's slot: 1 in an instance method, 0 in a static one
                            if (bus != null && !bus.paramType.isEmpty() && index == (Modifier.isStatic(access) ? 0 : 1)) {
                                // Annotations are visited before the method code, so bus is
                                // already set by this point; without a local variable table the
                                // name stays empty.
                                bus.paramName = varName;
                            }
                        }
                    };
                }
            }, 0);
        } catch (IOException e) {
            // A read failure is logged rather than thrown, and the methods found so far are kept.
            TbLog.e("bus read failed: " + c.getName() + " " + e);
        }
        return found;
    }

    /**
     * One found method, holding the values that are passed to BusUtils' registerBus.
     */
    private static final class BusMethod {
        final String className;
        final String funName;
        final String paramType;
        String paramName = "";
        String tag = "";
        boolean sticky;
        String threadMode = "POSTING";
        int priority;

        BusMethod(String className, String funName, String paramType) {
            this.className = className;
            this.funName = funName;
            this.paramType = paramType;
        }
    }
}
