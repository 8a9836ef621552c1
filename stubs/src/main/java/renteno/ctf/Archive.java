/*
 * Stand-in for the functions of the component's compiled archive, which can't be had here:
 * svmtrain and svmpredict as LIBSVM's MATLAB interface gives them, on LIBSVM's Java package,
 * and the component's own water_para_model. MWMCR finds this class by the component's name and
 * each function by its name; inputs and outputs are plain Java values.
 */
package renteno.ctf;

import com.mathworks.toolbox.javabuilder.MWException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

/**
 * The functions of the component's archive.
 */
public final class Archive
{
    private Archive() {}

    /**
     * <code>model = svmtrain(labels, instances [, options])</code>: trains LIBSVM's model.
     * @param args The labels (<code>double[]</code>), the instances, a row each
     *        (<code>double[][]</code>), and LIBSVM's training options (String).
     * @return The trained <code>svm_model</code>.
     * @throws MWException The inputs or the options are wrong.
     */
    public static Object[] svmtrain(Object... args) throws MWException
    {
        if (args.length < 2 || args.length > 3) {
            throw new MWException("Usage: model = svmtrain(training_label_vector, "
                                  + "training_instance_matrix, 'libsvm_options');");
        }
        String options = args.length == 3 ? (String) args[2] : "";
        // The model is a Java svm_model here, whereas LIBSVM's MATLAB svmtrain returns a MATLAB
        // struct.
        return new Object[] {train((double[]) args[0], (double[][]) args[1], options)};
    }

    /**
     * <code>[predicted_label, accuracy] = svmpredict(labels, instances, model)</code>, or
     * <code>svmpredict test_file model_file output_file</code> on LIBSVM's files.
     * @param args The labels, instances and model, or the three file names.
     * @return The predicted labels (<code>double[]</code>) and the accuracy
     *         (<code>{accuracy in %, mean squared error, squared correlation coefficient}</code>).
     * @throws MWException The inputs are wrong, or a file can't be read or written.
     */
    public static Object[] svmpredict(Object... args) throws MWException
    {
        // The file form takes exactly three names and no options, unlike LIBSVM's svm-predict,
        // which also accepts options such as -b and -q before the file names.
        if (Arrays.stream(args).allMatch(arg -> arg instanceof String)) {
            if (args.length != 3) {
                throw new MWException("Usage: svm-predict test_file model_file output_file");
            }
            return predictFiles((String) args[0], (String) args[1], (String) args[2]);
        }
        // No fourth options argument is accepted here, unlike LIBSVM's MATLAB svmpredict, which
        // takes options such as -b for probability estimates.
        if (args.length != 3) {
            throw new MWException("Usage: [predicted_label, accuracy] = svmpredict("
                                  + "testing_label_vector, testing_instance_matrix, model);");
        }
        double[] labels = (double[]) args[0];
        double[][] instances = (double[][]) args[1];
        svm_model model = (svm_model) args[2];
        if (labels.length != instances.length) {
            throw new MWException("Length of label vector does not match # of instances.");
        }
        return predict(labels, nodes(instances, model.param.kernel_type), model);
    }

    /**
     * <code>model = water_para_model(data)</code>: trains the water quality model.
     * @param args The water samples (<code>double[][]</code>), a row each: the quality label,
     *        then the water parameters.
     * @return The <code>svm_model</code> trained with LIBSVM's default options.
     * @throws MWException There are no samples.
     */
    public static Object[] water_para_model(Object... args) throws MWException
    {
        if (args.length == 0) {
            throw new MWException("Not enough input arguments.");
        }
        double[][] data = (double[][]) args[0];
        if (data.length == 0) {
            throw new MWException("No water samples to train the model on.");
        }
        double[] labels = new double[data.length];
        double[][] instances = new double[data.length][];
        for (int i = 0; i < data.length; i++) {
            labels[i] = data[i][0];
            instances[i] = Arrays.copyOfRange(data[i], 1, data[i].length);
        }
        return new Object[] {train(labels, instances, "")};
    }

    private static svm_model train(double[] labels, double[][] instances, String options)
        throws MWException
    {
        if (labels.length != instances.length) {
            throw new MWException("Length of label vector does not match # of instances.");
        }
        svm_parameter param = new svm_parameter();
        param.svm_type = svm_parameter.C_SVC;
        param.kernel_type = svm_parameter.RBF;
        param.degree = 3;
        param.coef0 = 0;
        param.nu = 0.5;
        param.cache_size = 100;
        param.C = 1;
        param.eps = 1e-3;
        param.p = 0.1;
        param.shrinking = 1;
        param.probability = 0;
        List<Integer> weightLabels = new ArrayList<Integer>();
        List<Double> weights = new ArrayList<Double>();
        boolean quiet = false;
        String[] argv = options.trim().isEmpty() ? new String[0] : options.trim().split("\\s+");
        for (int i = 0; i < argv.length; i++) {
            String option = argv[i];
            if (option.equals("-q")) {
                quiet = true;
                continue;
            }
            // -v is an unknown option in this stub. In LIBSVM's svmtrain, -v n runs
            // cross-validation and returns its accuracy instead of a model.
            if (!option.matches("-[sdtgrcnpmehb]|-w.+")) {
                throw new MWException("Unknown option: " + option);
            }
            if (++i == argv.length) {
                throw new MWException("Option " + option + " needs a value.");
            }
            String value = argv[i];
            try {
                switch (option.charAt(1)) {
                    case 's': param.svm_type = Integer.parseInt(value); break;
                    case 't': param.kernel_type = Integer.parseInt(value); break;
                    case 'd': param.degree = Integer.parseInt(value); break;
                    case 'g': param.gamma = Double.parseDouble(value); break;
                    case 'r': param.coef0 = Double.parseDouble(value); break;
                    case 'c': param.C = Double.parseDouble(value); break;
                    case 'n': param.nu = Double.parseDouble(value); break;
                    case 'p': param.p = Double.parseDouble(value); break;
                    case 'm': param.cache_size = Double.parseDouble(value); break;
                    case 'e': param.eps = Double.parseDouble(value); break;
                    case 'h': param.shrinking = Integer.parseInt(value); break;
                    case 'b': param.probability = Integer.parseInt(value); break;
                    default:
                        weightLabels.add(Integer.parseInt(option.substring(2)));
                        weights.add(Double.parseDouble(value));
                }
            } catch (NumberFormatException e) {
                throw new MWException("Wrong value for option " + option + ": " + value);
            }
        }
        param.nr_weight = weights.size();
        param.weight_label = weightLabels.stream().mapToInt(Integer::intValue).toArray();
        param.weight = weights.stream().mapToDouble(Double::doubleValue).toArray();
        int features = Arrays.stream(instances).mapToInt(row -> row.length).max().orElse(0);
        if (param.gamma == 0 && features > 0) {
            param.gamma = 1.0 / features;
        }
        svm_problem prob = new svm_problem();
        prob.l = labels.length;
        prob.y = labels;
        prob.x = nodes(instances, param.kernel_type);
        String error = svm.svm_check_parameter(prob, param);
        if (error != null) {
            throw new MWException("Error: " + error);
        }
        svm.svm_set_print_string_function(quiet ? text -> {} : null);
        return svm.svm_train(prob, param);
    }

    /** Turns dense rows into LIBSVM's sparse rows: zeros are left out, but for a precomputed kernel. */
    private static svm_node[][] nodes(double[][] instances, int kernelType)
    {
        svm_node[][] x = new svm_node[instances.length][];
        for (int i = 0; i < instances.length; i++) {
            List<svm_node> row = new ArrayList<svm_node>();
            for (int k = 0; k < instances[i].length; k++) {
                if (instances[i][k] != 0 || kernelType == svm_parameter.PRECOMPUTED) {
                    svm_node node = new svm_node();
                    node.index = k + 1;
                    node.value = instances[i][k];
                    row.add(node);
                }
            }
            x[i] = row.toArray(new svm_node[0]);
        }
        return x;
    }

    private static Object[] predictFiles(String testFile, String modelFile, String outputFile)
        throws MWException
    {
        svm_model model;
        try {
            model = svm.svm_load_model(modelFile);
        } catch (IOException e) {
            model = null;
        }
        if (model == null) {
            throw new MWException("can't open model file " + modelFile);
        }
        List<Double> labels = new ArrayList<Double>();
        List<svm_node[]> rows = new ArrayList<svm_node[]>();
        try (BufferedReader in = Files.newBufferedReader(Paths.get(testFile))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer tokens = new StringTokenizer(line, " \t\n\r\f:");
                if (!tokens.hasMoreTokens()) {
                    continue;
                }
                labels.add(Double.parseDouble(tokens.nextToken()));
                svm_node[] row = new svm_node[tokens.countTokens() / 2];
                for (int j = 0; j < row.length; j++) {
                    row[j] = new svm_node();
                    row[j].index = Integer.parseInt(tokens.nextToken());
                    row[j].value = Double.parseDouble(tokens.nextToken());
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new MWException("can't open input file " + testFile);
        }
        Object[] outputs = predict(labels.stream().mapToDouble(Double::doubleValue).toArray(),
                                   rows.toArray(new svm_node[0][]), model);
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(outputFile)))) {
            for (double label : (double[]) outputs[0]) {
                out.println(format(label, 17));
            }
        } catch (IOException e) {
            throw new MWException("can't open output file " + outputFile);
        }
        return outputs;
    }

    /** Predicts each row and prints the accuracy as LIBSVM does. */
    private static Object[] predict(double[] labels, svm_node[][] x, svm_model model)
    {
        int l = x.length;
        int correct = 0;
        double error = 0, sump = 0, sumt = 0, sumpp = 0, sumtt = 0, sumpt = 0;
        double[] predicted = new double[l];
        for (int i = 0; i < l; i++) {
            double v = svm.svm_predict(model, x[i]);
            double y = labels[i];
            predicted[i] = v;
            if (v == y) {
                correct++;
            }
            error += (v - y) * (v - y);
            sump += v;
            sumt += y;
            sumpp += v * v;
            sumtt += y * y;
            sumpt += v * y;
        }
        double[] accuracy = {100.0 * correct / l, error / l,
            ((l * sumpt - sump * sumt) * (l * sumpt - sump * sumt))
                / ((l * sumpp - sump * sump) * (l * sumtt - sumt * sumt))};
        int svmType = svm.svm_get_svm_type(model);
        if (svmType == svm_parameter.EPSILON_SVR || svmType == svm_parameter.NU_SVR) {
            System.out.println("Mean squared error = " + format(accuracy[1], 6) + " (regression)");
            System.out.println("Squared correlation coefficient = " + format(accuracy[2], 6)
                               + " (regression)");
        } else {
            System.out.println("Accuracy = " + format(accuracy[0], 6) + "% (" + correct + "/" + l
                               + ") (classification)");
        }
        // Only two outputs are returned, while LIBSVM's MATLAB svmpredict also gives a third: the
        // decision values or probability estimates.
        return new Object[] {predicted, accuracy};
    }

    /** Formats a number to the given significant digits, without trailing zeros, as C's %g. */
    private static String format(double value, int digits)
    {
        return String.format(Locale.ROOT, "%." + digits + "g", value)
            .replaceAll("(\\.\\d*?)0+(?=e|$)", "$1").replaceAll("\\.(?=e|$)", "");
    }
}
