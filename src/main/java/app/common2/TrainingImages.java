package app.common2;

import com.bridetec.lite.R;

import java.util.Random;

import bridetec.ui.Xbb;

/**
 * Picture sets for headers, plan cards and dialogs. Plan pictures are picked by index, so the
 * same plan always gets the same picture; the dialog pictures are picked at random on each call.
 */
public abstract class TrainingImages {

    private static final Random random = new Random();

    private static final int[] trainingPlanUnisexImages = {
            R.drawable.training_plans_u_01,
            R.drawable.training_plans_u_02,
            R.drawable.training_plans_u_03,
            R.drawable.training_plans_u_04
    };

    private static final int[] trainingPlanMaleImages = {
            R.drawable.training_plans_m_01,
            R.drawable.training_plans_m_02,
            R.drawable.training_plans_m_03,
            R.drawable.training_plans_m_04
    };

    private static final int[] trainingPlanFemaleImages = {
            R.drawable.training_plans_f_01,
            R.drawable.training_plans_f_02,
            R.drawable.training_plans_f_03,
            R.drawable.training_plans_f_04
    };

    private static final int[] antroImages = {
            R.drawable.dialog_antro_01,
            R.drawable.dialog_antro_02
    };

    private static final int[] eatingImages = {
            R.drawable.dialog_eating_01,
            R.drawable.dialog_eating_02
    };

    /**
     * Index into the set, wrapping around; negative indexes count from the start as well.
     */
    private static int byIndex(int[] images, int index) {
        return images[Math.abs(index % images.length)];
    }

    private static int atRandom(int[] images) {
        return images[random.nextInt(images.length)];
    }

    public static int randomTrainingPlanUnisexImage(int index) {
        return byIndex(trainingPlanUnisexImages, index);
    }

    public static int randomTrainingPlanMaleImage(int index) {
        return byIndex(trainingPlanMaleImages, index);
    }

    public static int randomTrainingPlanFemaleImage(int index) {
        return byIndex(trainingPlanFemaleImages, index);
    }

    /**
     * The shop's female plans use the same female set.
     */
    public static int randomTrainingPlanFemaleSetImage(int index) {
        return randomTrainingPlanFemaleImage(index);
    }

    public static int randomAntroImage() {
        return atRandom(antroImages);
    }

    public static int randomEatingImage() {
        return atRandom(eatingImages);
    }

    /**
     * A random eating picture as an android.resource:// address, for the dialogs that load a URL.
     */
    public static String randomPhotoUrl() {
        return "android.resource://" + Xbb.getInstance().getPackageName() + "/" + randomEatingImage();
    }

    public static int navigationDrawerImage() {
        return R.drawable.navigation_drawer_header;
    }
}
