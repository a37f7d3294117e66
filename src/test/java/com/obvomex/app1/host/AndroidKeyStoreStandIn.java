// Stands in for the device's Android Keystore (the "AndroidKeyStore" security provider), which the
// Robolectric host lacks and androidx.security's encrypted preferences need: AES keys made with the
// JDK's random source, kept in memory by alias for the run.
package com.obvomex.app1.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * JCA creates Store and AesKeys from the class names given here, by reflection. That is why they
 * are public static classes with no-argument constructors.
 */
public final class AndroidKeyStoreStandIn extends Provider {
    /**
     * AesKeys and Store share this static map, so a key made through the generator is found
     * through the key store. ConcurrentHashMap rejects a null alias.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "Android Keystore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesKeys.class.getName());
    }

    /** Registers the provider before each test's app starts (a Robolectric plugin). */
    public static final class Install implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // Security providers are JVM-wide, so this check keeps later tests from adding a
            // second instance.
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /** Makes the key named by the KeyGenParameterSpec's alias, of its size. */
    public static final class AesKeys extends KeyGeneratorSpi {
        private String alias;
        /**
         * AesKeys needs its spec to set alias. The two other engineInit overloads throw, so
         * generating without a spec leaves alias null, and KEYS.put then throws.
         */
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try {
                // The spec is read by reflection, so any object with these two public methods is
                // accepted. Any other object becomes IllegalArgumentException.
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                bits = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a KeyGenParameterSpec: " + spec, e);
            }
            // A null random keeps the SecureRandom made with the instance.
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException("a KeyGenParameterSpec names the key"); }

        @Override
        protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException("a KeyGenParameterSpec names the key"); }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key size is given in bits, e.g. 256 gives 32 random bytes and 128 gives 16.
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under the same alias replaces the earlier key in the store.
            KEYS.put(alias, key);
            return key;
        }
    }

    /** The keys by alias; nothing to load or store. */
    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored. An unknown alias yields null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        /**
         * Every entry is a key entry, since certificates are never stored.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * Loading and storing do nothing; the keys exist only in KEYS.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * No certificate chain or certificate is kept for any alias.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        /**
         * No creation time is recorded, so an existing alias reports the current time.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
    }
}
