/*
 * Exercises the WaterQualityPredict component from Java: its constructors, the svmtrain,
 * svmpredict and water_para_model calls in both their array and list forms, the command-line main,
 * disposal, and calls made through WaterQualityPredictRemote over RMI. The tests create their own
 * component instances and dispose them before returning. Two small fixed data sets feed the calls:
 * LABELS with INSTANCES for the plain LIBSVM calls, and SAMPLES, whose first column is the class,
 * for water_para_model.
 */
package renteno;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libsvm.svm;
import libsvm.svm_model;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterQualityPredictTest
{
    /**
     * The two +1 points lie in the first quadrant and the two -1 points in the third. The line x +
     * y = 0 separates them, which is why a linear model is expected to give every training label
     * back.
     */
    private static final double[] LABELS = {1, 1, -1, -1};
    private static final double[][] INSTANCES = {{1, 1}, {1, 2}, {-1, -1}, {-2, -1}};
    /** Water samples: quality class, then pH, dissolved oxygen and turbidity. */
    private static final double[][] SAMPLES =
        {{1, 7.0, 8.0, 1.0}, {1, 7.2, 7.5, 1.5}, {2, 6.0, 2.0, 9.0}, {2, 5.8, 2.5, 8.0}};

    @Test
    void constructorsFindTheArchiveOrFail(@TempDir Path folder) throws MWException
    {
        // The options carry a null archive source. The assertion after the call checks that the
        // constructor leaves the caller's options as they were.
        MWComponentOptions options = new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE, null);
        WaterQualityPredict fromOptions = new WaterQualityPredict(options);
        assertInstanceOf(svm_model.class, fromOptions.water_para_model(1, (Object) SAMPLES)[0]);
        assertNull(options.getCtfSource());
        // The TempDir folder exists, so this construction must succeed.
        WaterQualityPredict fromPath = new WaterQualityPredict(folder.toString());
        assertInstanceOf(svm_model.class, fromPath.water_para_model(1, (Object) SAMPLES)[0]);
        // A folder that does not exist must fail when the component is constructed, not at its
        // first call.
        assertThrows(MWException.class, () -> new WaterQualityPredict(folder.resolve("none").toString()));
        fromOptions.dispose();
        fromPath.dispose();
    }

    @Test
    void svmtrainThenSvmpredictGivesTheLabels() throws MWException
    {
        WaterQualityPredict component = new WaterQualityPredict();
        // The options select a linear kernel (-t 0) and C = 10, and -q silences LIBSVM's training
        // output.
        Object model = component.svmtrain(1, LABELS, INSTANCES, "-t 0 -c 10 -q")[0];
        // The size of the output array is the number of outputs asked for: the predicted labels
        // and the accuracy triple.
        Object[] lhs = new Object[2];
        component.svmpredict(lhs, new Object[] {LABELS, INSTANCES, model});
        assertArrayEquals(LABELS, (double[]) lhs[0]);
        // The accuracy's first element is the percentage correct, so 4 of 4 gives 100.
        assertEquals(100, ((double[]) lhs[1])[0]);
        component.dispose();
    }

    @Test
    void svmtrainRejectsBadInputWithTheReason() throws MWException
    {
        WaterQualityPredict component = new WaterQualityPredict();
        // The message must name the unknown option, so the caller can see which one was rejected.
        assertTrue(assertThrows(MWException.class, () -> component.svmtrain(1, LABELS, INSTANCES, "-z 1"))
                   .getMessage().contains("-z"));
        // One label against four instances fails the length check before any training.
        assertTrue(assertThrows(MWException.class, () -> component.svmtrain(1, new double[] {1}, INSTANCES))
                   .getMessage().contains("does not match"));
        // "-c 0" parses as a number, so it is LIBSVM's parameter check that rejects it, with its
        // "C <= 0" text.
        assertTrue(assertThrows(MWException.class, () -> component.svmtrain(1, LABELS, INSTANCES, "-c 0"))
                   .getMessage().contains("C <= 0"));
        component.dispose();
    }

    @Test
    void waterParaModelTrainsTheModelThatSvmpredictUses() throws MWException
    {
        WaterQualityPredict component = new WaterQualityPredict();
        // The list holds one null slot: its size requests one output, and the call writes the
        // model into index 0.
        List<Object> model = new ArrayList<Object>(Arrays.asList((Object) null));
        component.water_para_model(model, Arrays.asList((Object) SAMPLES));
        // Drops the class column, keeping pH, dissolved oxygen and turbidity in the same order
        // used for training.
        double[][] parameters = Arrays.stream(SAMPLES).map(s -> Arrays.copyOfRange(s, 1, 4)).toArray(double[][]::new);
        // The labels passed in are all zeros, so only the predictions are checked, not the printed
        // accuracy.
        assertArrayEquals(new double[] {1, 1, 2, 2},
                          (double[]) component.svmpredict(1, new double[4], parameters, model.get(0))[0]);
        // The function takes one input, so passing two must fail before anything runs.
        assertEquals("Too many input arguments.", assertThrows(MWException.class,
                     () -> component.water_para_model(1, SAMPLES, SAMPLES)).getMessage());
        assertEquals("Too many output arguments.", assertThrows(MWException.class,
                     () -> component.water_para_model(2, (Object) SAMPLES)).getMessage());
        // An empty sample array must raise an error rather than train on nothing.
        assertThrows(MWException.class, () -> component.water_para_model(1, (Object) new double[0][]));
        component.dispose();
    }

    @Test
    void mainPredictsTheTestFileOrPrintsTheUsage(@TempDir Path folder) throws Exception
    {
        WaterQualityPredict component = new WaterQualityPredict();
        Path model = folder.resolve("model.txt");
        // Saves the model in LIBSVM's text format, which is what the command-line form of main
        // reads back.
        svm.svm_save_model(model.toString(), (svm_model) component.svmtrain(1, LABELS, INSTANCES, "-t 0 -q")[0]);
        component.dispose();
        Path test = Files.writeString(folder.resolve("test.txt"), "1 1:2 2:2\n-1 1:-2 2:-2\n-1 1:1 2:1\n");
        Path output = folder.resolve("output.txt");
        // Both streams are captured so the accuracy and usage text can be checked, and they are
        // restored in finally even if main throws.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            System.setErr(new PrintStream(printed, true));
            WaterQualityPredict.main(new String[] {test.toString(), model.toString(), output.toString()});
            // With one argument, main is expected to print the usage and return. The test fails if
            // it throws instead.
            WaterQualityPredict.main(new String[] {test.toString()});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals(List.of("1", "-1", "1"), Files.readAllLines(output));
        assertTrue(printed.toString().contains("Accuracy = 66.6667% (2/3) (classification)"));
        assertTrue(printed.toString().contains("Usage: svm-predict test_file model_file output_file"));
    }

    @Test
    void disposedInstancesRefuseCalls() throws MWException
    {
        WaterQualityPredict first = new WaterQualityPredict();
        WaterQualityPredict second = new WaterQualityPredict();
        WaterQualityPredict third = new WaterQualityPredict();
        // Disposing one instance must not affect the others; disposeAllInstances then covers the
        // remaining two.
        first.dispose();
        assertThrows(MWException.class, () -> first.water_para_model(1, (Object) SAMPLES));
        WaterQualityPredict.disposeAllInstances();
        assertThrows(MWException.class, () -> second.water_para_model(1, (Object) SAMPLES));
        assertThrows(MWException.class, () -> third.svmtrain(1, LABELS, INSTANCES));
    }

    @Test
    void remoteCallsReachTheComponentOverRmi() throws Exception
    {
        // Makes exported RMI stubs point at localhost, so the test does not depend on the
        // machine's network name.
        System.setProperty("java.rmi.server.hostname", "localhost");
        WaterQualityPredict component = new WaterQualityPredict();
        // The dynamic proxy forwards each remote method to the WaterQualityPredict method with the
        // same name and parameter types. It unwraps the reflective exception so the component's
        // own error becomes the RemoteException's cause and message.
        WaterQualityPredictRemote server = (WaterQualityPredictRemote) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WaterQualityPredictRemote.class}, (proxy, method, args) -> {
                try {
                    return WaterQualityPredict.class.getMethod(method.getName(), method.getParameterTypes())
                        .invoke(component, args);
                } catch (InvocationTargetException e) {
                    throw new RemoteException(e.getCause().getMessage(), e.getCause());
                }
            });
        // Port 0 lets RMI pick a free port. The returned stub sends calls over RMI rather than
        // calling the proxy directly.
        WaterQualityPredictRemote client = (WaterQualityPredictRemote) UnicastRemoteObject.exportObject(server, 0);
        try {
            Object model = client.svmtrain(1, LABELS, INSTANCES, "-t 0 -q")[0];
            assertArrayEquals(LABELS, (double[]) client.svmpredict(1, LABELS, INSTANCES, model)[0]);
            // After a remote dispose, the next remote call must surface the component's failure as
            // a RemoteException.
            client.dispose();
            assertThrows(RemoteException.class, () -> client.svmtrain(1, LABELS, INSTANCES));
        } finally {
            // Forced unexport releases the exported object even if a call is still in progress.
            UnicastRemoteObject.unexportObject(server, true);
        }
    }
}
