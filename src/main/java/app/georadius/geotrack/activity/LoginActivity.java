/*
 * Runs the sign-in screen in two chained requests. A tap on the login button checks that the three
 * fields are filled, then getDomain asks a fixed host to turn the company ID into a domain URL.
 * login then sends the credentials and the Firebase token to that domain. On success it stores the
 * session values in UserPreference, opens DashboardActivity and closes itself. login must only run
 * with a domain returned by getDomain. The progress bar is shown once in getDomain and hidden by
 * whichever callback ends the chain.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.DomainClass;
import app.georadius.geotrack.dao_class.Login;

import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
EditText userNameEditText, passwordEditText, companyIdEditText;
Button loginButton;
ProgressBar progressBar;

/**
 * Firebase instance ID token, read once in onCreate and sent as the last login argument; getToken
 * can return null if no token has been generated yet.
 */
String deviceTokenId;
/**
 * Shared session store: onCreate reads CompanyId from it, and a successful login writes every
 * session key.
 */
UserPreference userPreference;
Boolean checkDomainId = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        deviceTokenId = FirebaseInstanceId.getInstance().getToken();
        userPreference = UserPreference.getInstance(getApplicationContext());
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        companyIdEditText = (EditText) findViewById(R.id.companyIdEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);



        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFieldsValue();
            }
        });

        // A non-empty CompanyId, stored by the last successful login, is put back in the field so
        // the user need not type it again.
        if (!userPreference.getData("CompanyId").equalsIgnoreCase(""))
            companyIdEditText.setText(userPreference.getData("CompanyId"));


    }

    /**
     * Only the first empty field in the order user name, password, company ID gets an error, so
     * with all three empty only the user name is flagged; values are not trimmed, so a single
     * space passes.
     */
    private  void checkFieldsValue() {
        if (userNameEditText.getText().toString().equalsIgnoreCase(""))
            userNameEditText.setError("Please enter user name");
        else if (passwordEditText.getText().toString().equalsIgnoreCase(""))
            passwordEditText.setError("Please enter password");
        else if (companyIdEditText.getText().toString().equalsIgnoreCase(""))
            companyIdEditText.setError("Please Enter Company ID ");
        else
           getDomain();
    }

    //calling Api for domain
    private void getDomain() {
        // Stays visible through both requests; it is hidden by onFailure here or by either
        // callback in login.
        progressBar.setVisibility(View.VISIBLE);

        final ApiInterface apiInterface = ApiClient.getClient("cp.tracking.example").create(ApiInterface.class);
        Call<DomainClass> call = apiInterface.getDomain(companyIdEditText.getText().toString());

        call.enqueue(new Callback<DomainClass>() {
            @Override
            public void onResponse(Call<DomainClass> call, Response<DomainClass> response) {
                // A missing body (Retrofit leaves it null on a non-2xx status) or missing data is
                // sent to the same handler as a transport failure, wrapped in an HttpException
                // built from the response.
                if (response.body() == null || response.body().getData() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

               // The URL returned for this company becomes the base for the login request.
               String domain_name = response.body().getData().getDomainUrl();
                login(domain_name);

            }

            @Override
            public void onFailure(Call<DomainClass> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, "something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the fixed "login" and "1" values with user name, password and device token to the
     * resolved domain; result 0 stores the session and moves on, while any other result shows the
     * server message and keeps the form open.
     */
    public void login( final String domain_name) {

        final ApiInterface apiInterface = ApiClient.getClient2(domain_name).create(ApiInterface.class);
        Call<Login> call = apiInterface.doLogin("login", "1", userNameEditText.getText().toString(), passwordEditText.getText().toString(),deviceTokenId);

        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                progressBar.setVisibility(View.GONE);
                if(response.body().getResult() == 0) {

                    // Save data in preference class
                    userPreference.saveData("HashKey", response.body().getData().getHashKey());
                    // UserName, HashKey, UserId and DomainName are read back by the trip and
                    // notification screens to build their requests.
                    userPreference.saveData("UserId", response.body().getData().getUserId());
                    userPreference.saveData("MapDefaultLoc", response.body().getData().getMapDefaultPosition());

                    // Saved from the field, not the response, so onCreate can prefill it on the
                    // next start.
                    userPreference.saveData("CompanyId", companyIdEditText.getText().toString());
                    userPreference.saveData("UserName", response.body().getData().getUserName());
                    userPreference.saveData("UserNo", response.body().getData().getPhone());
                    userPreference.saveData("UserEmail", response.body().getData().getEmail());
                    userPreference.saveData("GroupId", response.body().getData().getGroupId());
                    userPreference.saveData("DomainName",domain_name);
                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back on
                    // the dashboard does not return here.
                    finish();

                }
                else {
                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Every transport failure or HTTP error status, timeouts included, shows this
                // credentials message.
                Toast.makeText(LoginActivity.this, "Please Enter Correct Username and Password.", Toast.LENGTH_LONG).show();

            }
        });

    }
}
